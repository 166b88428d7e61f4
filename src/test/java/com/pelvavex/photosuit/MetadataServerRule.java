package com.pelvavex.photosuit;

import com.sun.net.httpserver.HttpServer;

import org.junit.rules.ExternalResource;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/**
 * Answers the app's metadata post on the address of the string metadata_server_url with the body
 * and HTTP status the test sets.
 */
public class MetadataServerRule extends ExternalResource {

    private HttpServer server;
    /**
     * Both fields are volatile because answer is called on the test thread while the server thread
     * reads them for each request.
     */
    private volatile String body = "";
    private volatile int status = 200;

    void answer(int status, String body) {
        this.status = status;
        this.body = body;
    }

    /** A served app's answer with the given more-apps count and update fields. */
    static String served(int statuscode, int apps, int updateApp, int versionCode) {
        // Builds a comma-separated array of app entries: for apps of 2 it yields App 1 and App 2
        // with a comma between them, and for apps of 0 it is empty.
        StringBuilder list = new StringBuilder();
        for (int i = 1; i <= apps; i++) {
            list.append(i > 1 ? "," : "").append("{\"name\":\"App ").append(i)
                    .append("\",\"image\":\"\",\"package_name\":\"com.example.app").append(i).append("\"}");
        }
        // Every field except statuscode, update_app, current_version_code and the app list is
        // fixed, so tests vary only those.
        return "{\"statuscode\":" + statuscode + ",\"disabled_ad\":1,\"meta_values\":{"
                + "\"admob_ad_id\":{\"banner\":\"banner-9\",\"interstitial\":\"inter-9\",\"nativefb\":\"\"},"
                + "\"fb_ad_id\":{\"banner\":\"\",\"interstitial\":\"\",\"nativefb\":\"\"},"
                + "\"ad_ratio\":{\"google_ad_ratio\":0,\"facebook_ad_ratio\":100},"
                + "\"rate_us_count\":6,\"progress_delay\":500,\"rotate_data\":1,\"show_progress\":0,\"reload_ad_view\":1,"
                + "\"interstitial_position\":\"9\",\"direct_position\":\"4\",\"rotate_position\":\"2\",\"show_ad_after_days\":\"1\","
                + "\"update_app\":" + updateApp + ",\"update_url\":\"\",\"current_version_code\":" + versionCode + ","
                + "\"addDatas\":[" + list + "]}}";
    }

    @Override
    protected void before() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8089), 0);
        server.createContext("/awstart", exchange -> {
            // The posted body is read in full and discarded before the reply is sent.
            exchange.getRequestBody().readAllBytes();
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            // The content length is the UTF-8 byte count, not the string length, so a body with
            // non-ASCII characters is still sent whole.
            exchange.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
    }

    @Override
    protected void after() {
        // A delay of zero stops the server at once, freeing the port for the next test's rule.
        server.stop(0);
    }
}

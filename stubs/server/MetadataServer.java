// Stand-in for the app's metadata server (the real one can't be had here): a small working server,
// JDK only, for this machine's loopback. Start it from the project's root with
//   java stubs/server/MetadataServer.java [port] [data file]
// (defaults 8089 and stubs/server/apps.json; the app's string metadata_server_url names the port).
// POST /awstart with the form fields package_name and version_code answers that app's entry of the
// data file as JSON, its relative icon names made into this server's addresses; an app the file
// does not hold gets statuscode 0 (not served). GET /icons/... and /category_images/... serve the
// files under stubs/server/files.
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MetadataServer {

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        Path dataFile = Path.of(args.length > 1 ? args[1] : "stubs/server/apps.json");
        Path files = dataFile.toAbsolutePath().getParent().resolve("files").normalize();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/awstart", exchange -> answer(exchange, dataFile, port));
        server.createContext("/", exchange -> serveFile(exchange, files));
        server.start();
        System.out.println("Metadata server on http://127.0.0.1:" + port + "/ with " + dataFile);
    }

    @SuppressWarnings("unchecked")
    private static void answer(HttpExchange exchange, Path dataFile, int port) throws IOException {
        if (!"POST".equals(exchange.getRequestMethod())) {
            send(exchange, 405, "text/plain", "POST only".getBytes(StandardCharsets.UTF_8));
            return;
        }
        Map<String, String> form = new LinkedHashMap<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        Map<String, Object> apps = (Map<String, Object>) new Json(Files.readString(dataFile)).value();
        Object entry = apps.get(form.get("package_name"));
        if (entry == null) {
            entry = Map.of("statuscode", 0, "message", "app not served");
        } else {
            Object metaValues = ((Map<String, Object>) entry).get("meta_values");
            Object list = metaValues instanceof Map ? ((Map<String, Object>) metaValues).get("addDatas") : null;
            if (list instanceof List) {
                for (Object app : (List<Object>) list) {
                    Map<String, Object> fields = (Map<String, Object>) app;
                    Object image = fields.get("image");
                    if (image instanceof String && !((String) image).startsWith("http")) {
                        fields.put("image", "http://127.0.0.1:" + port + "/" + image);
                    }
                }
            }
        }
        System.out.println("POST /awstart " + form + " -> statuscode " + ((Map<String, Object>) entry).get("statuscode"));
        send(exchange, 200, "application/json", Json.write(entry).getBytes(StandardCharsets.UTF_8));
    }

    private static void serveFile(HttpExchange exchange, Path root) throws IOException {
        Path file = root.resolve(exchange.getRequestURI().getPath().substring(1)).normalize();
        if (!file.startsWith(root) || !Files.isRegularFile(file)) {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String type = file.toString().endsWith(".png") ? "image/png" : "application/octet-stream";
        send(exchange, 200, type, Files.readAllBytes(file));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** A small JSON reader (objects, arrays, strings, numbers, true, false, null) and writer. */
    static class Json {
        private final String text;
        private int pos;

        Json(String text) {
            this.text = text;
        }

        Object value() {
            skipSpace();
            char c = text.charAt(pos);
            if (c == '{') {
                Map<String, Object> map = new LinkedHashMap<>();
                pos++;
                while (!consume('}')) {
                    consume(',');
                    skipSpace();
                    String key = (String) value();
                    skipSpace();
                    expect(':');
                    map.put(key, value());
                    skipSpace();
                }
                return map;
            }
            if (c == '[') {
                List<Object> list = new ArrayList<>();
                pos++;
                while (!consume(']')) {
                    consume(',');
                    list.add(value());
                    skipSpace();
                }
                return list;
            }
            if (c == '"') {
                StringBuilder sb = new StringBuilder();
                pos++;
                while ((c = text.charAt(pos++)) != '"') {
                    if (c == '\\') {
                        c = text.charAt(pos++);
                        if (c == 'u') {
                            c = (char) Integer.parseInt(text.substring(pos, pos + 4), 16);
                            pos += 4;
                        } else if (c == 'n') {
                            c = '\n';
                        } else if (c == 't') {
                            c = '\t';
                        }
                    }
                    sb.append(c);
                }
                return sb.toString();
            }
            int start = pos;
            while (pos < text.length() && ",}] \n\r\t".indexOf(text.charAt(pos)) < 0) {
                pos++;
            }
            String word = text.substring(start, pos);
            switch (word) {
                case "true": return true;
                case "false": return false;
                case "null": return null;
                default: return word.matches("-?\\d+") ? (Object) Long.parseLong(word) : (Object) Double.parseDouble(word);
            }
        }

        private void skipSpace() {
            while (pos < text.length() && Character.isWhitespace(text.charAt(pos))) {
                pos++;
            }
        }

        private boolean consume(char c) {
            skipSpace();
            if (pos < text.length() && text.charAt(pos) == c) {
                pos++;
                return true;
            }
            return false;
        }

        private void expect(char c) {
            if (!consume(c)) {
                throw new IllegalArgumentException("expected " + c + " at " + pos);
            }
        }

        @SuppressWarnings("unchecked")
        static String write(Object value) {
            if (value instanceof Map) {
                StringBuilder sb = new StringBuilder("{");
                for (Map.Entry<String, Object> e : ((Map<String, Object>) value).entrySet()) {
                    sb.append(sb.length() > 1 ? "," : "").append(write(e.getKey())).append(':').append(write(e.getValue()));
                }
                return sb.append('}').toString();
            }
            if (value instanceof List) {
                StringBuilder sb = new StringBuilder("[");
                for (Object item : (List<Object>) value) {
                    sb.append(sb.length() > 1 ? "," : "").append(write(item));
                }
                return sb.append(']').toString();
            }
            if (value instanceof String) {
                return '"' + ((String) value).replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n") + '"';
            }
            return String.valueOf(value);
        }
    }
}

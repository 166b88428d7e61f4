package com.pelvavex.photosuit;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;

import com.android.utils.Utils;
import com.google.gson.Gson;
import com.pelvavex.Database.Dbhelper;
import com.pelvavex.objects.DashItem;
import com.pelvavex.objects.Userbean;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

/** Shared steps of the tests: looper time, waits for background work, cards and images. */
final class TestSupport {

    private TestSupport() {
    }

    static MyApplication app() {
        return (MyApplication) RuntimeEnvironment.getApplication();
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main looper until the condition holds (work of other threads posts to it). */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        if (!condition.getAsBoolean()) {
            throw new AssertionError("condition not reached");
        }
    }

    /** The DashItem JSON that Grid_screen hands on for a card type. */
    static String cardJson(String cardName, int count) {
        DashItem item = new DashItem();
        item.card_name = cardName;
        item.card_count = count;
        item.color = "#1DA960";
        return new Gson().toJson(item);
    }

    static Intent cardIntent(Class<? extends Activity> screen, String cardName) {
        return new Intent(app(), screen).putExtra("card_data", cardJson(cardName, 1));
    }

    static Bitmap bitmap(int width, int height, int color) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    static File pngFile(int width, int height) throws Exception {
        File file = File.createTempFile("photo", ".png");
        file.deleteOnExit();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap(width, height, Color.BLUE).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Saves a card as AddCardActivity does and returns its row id. */
    static int addCard(String name, String type, boolean withBack) {
        Dbhelper db = new Dbhelper(app());
        byte[] front = Utils.profileImage(bitmap(160, 90, Color.RED));
        db.addCard(new Userbean(name, type, front, withBack ? Utils.profileImage(bitmap(160, 90, Color.GREEN)) : null));
        ArrayList<Userbean> cards = db.listdata(type);
        return cards.get(cards.size() - 1).getId();
    }

    /**
     * FileProvider keeps its roots in a static cache, while each test gets its own storage folder:
     * a test that shares a file drops the roots an earlier test left.
     */
    static void clearFileProviderRoots() throws Exception {
        java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
    }

    static ShadowActivity.IntentForResult nextForResult(Activity activity) {
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    /** Answers the crop screen that the activity started, under requestCode, with the cropped file. */
    static void cropReturns(Activity activity, int requestCode, File cropped) {
        ShadowActivity.IntentForResult crop = nextForResult(activity);
        org.junit.Assert.assertEquals(CropActivity.class.getName(), crop.intent.getComponent().getClassName());
        org.junit.Assert.assertEquals(requestCode, crop.requestCode);
        shadowOf(activity).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("cropp_path", cropped.getAbsolutePath()));
    }

    /** Taps the image, picks the camera, recreates the screen while the camera is open, then answers it. */
    static <T extends Activity> T cameraAnswersAfterRecreation(ActivityController<T> controller, int imageId) throws Exception {
        clearFileProviderRoots();
        shadowOf(app().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
        shadowOf(app()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        controller.get().findViewById(imageId).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_select_from_camera).performClick();
        ShadowActivity.IntentForResult capture = nextForResult(controller.get());
        T recreated = controller.recreate().get();
        shadowOf(recreated).receiveResult(capture.intent, Activity.RESULT_OK, null);
        return recreated;
    }
}

/*
 * Runs the launch path as one JUnit test that main can start. It builds the splash and advances
 * its looper. It then replays the intent the splash fired against a newly built activity, reads
 * back the dashboard's views and draws the window to a file.
 */
package com.pelvavex.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.pelvavex.objects.DashItem;
import com.pelvavex.photosuit.R;
import com.pelvavex.photosuit.Splash_screen;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start: runs the app as its host would, under Robolectric. Robolectric creates MyApplication,
 * then the launcher Splash_screen starts; after its 4 s the screen it opens (the dashboard) is
 * started with that intent. Prints what the dashboard shows and saves target/dashboard.png.
 * Run it with: mvn -q test-compile exec:exec
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    /**
     * Exits with 0 only when every test passed, and prints each failure's trace to standard error.
     */
    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(StartApp.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // setup() takes the activity through create, start, resume and visible, as a real launch
        // would.
        Splash_screen splash = Robolectric.buildActivity(Splash_screen.class, launcher).setup().get();
        // Moves the paused main looper's clock ahead 4 s and runs every post that falls due in
        // that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        Intent next = shadowOf(splash).getNextStartedActivity();
        System.out.println("Splash finished: " + splash.isFinishing() + ", opens " + next.getComponent().getClassName());

        // The screen class comes from the intent's component, so the test follows whichever screen
        // the splash opens.
        Class<? extends Activity> screen = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        Activity dashboard = Robolectric.buildActivity(screen, next).setup().get();
        // The metadata request goes out 2 s after the start; give the server time to answer.
        for (int i = 0; i < 30; i++) {
            // Each round runs due looper posts and also lets real time pass for work on other
            // threads. Thirty rounds give about 3 s.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }

        GridView grid = dashboard.findViewById(R.id.gridView);
        System.out.println("Dashboard: " + grid.getCount() + " card types");
        for (int i = 0; i < grid.getCount(); i++) {
            DashItem item = (DashItem) grid.getAdapter().getItem(i);
            System.out.println("  " + item.card_name + ": " + item.card_count);
        }
        System.out.println("More apps: " + text(dashboard, R.id.txt_moreapps_1) + ", "
                + text(dashboard, R.id.txt_moreapps_2) + ", " + text(dashboard, R.id.txt_moreapps_3));

        View decor = dashboard.getWindow().getDecorView();
        // createBitmap rejects a zero width or height, so the decor view must already be laid out
        // by setup().
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The relative path resolves against the working directory, and the target folder must
        // already exist.
        File png = new File("target/dashboard.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }

    private static CharSequence text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText();
    }
}

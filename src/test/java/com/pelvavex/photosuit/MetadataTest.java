/*
 * Checks how Grid_screen handles the metadata server's answer, with the @Rule server queued
 * through server.answer(status, body) before each activity is built. startAndAnswer starts the
 * dashboard, advances the main looper and polls until the LAST_META_DATE preference is non-empty,
 * which the tests treat as the sign that the answer was handled. Results are read from stored
 * preferences, the more-apps slot TextViews and the latest AlertDialog. Some tests start a second
 * Grid_screen in the same test, with a failing answer or a reset dialog shadow, to check what
 * carries over to later starts.
 */
package com.pelvavex.photosuit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.TextView;

import com.android.utils.Constant;
import com.android.utils.Utils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Job 14: the launch post to the metadata server and what its statuses do. */
@RunWith(RobolectricTestRunner.class)
public class MetadataTest {

    @Rule
    public MetadataServerRule server = new MetadataServerRule();

    /** Starts the dashboard and waits until the server's answer has been handled. */
    static Grid_screen startAndAnswer() throws InterruptedException {
        Grid_screen grid = Robolectric.buildActivity(Grid_screen.class).setup().get();
        // Advances the looper clock two seconds so main-looper work posted with delays up to that
        // length runs before polling starts.
        TestSupport.idle(2000);
        // waitFor runs the looper and sleeps 50 ms between checks, up to 200 rounds (about ten
        // seconds), because the answer arrives from another thread; it throws AssertionError if
        // the preference stays empty.
        TestSupport.waitFor(() -> !Utils.getPref(grid, "LAST_META_DATE", "").isEmpty());
        // Gives work posted just after the preference write a short slice of looper time before
        // the assertions run.
        TestSupport.idle(10);
        return grid;
    }

    /**
     * Throws ClassCastException if the id names a view that is not a TextView.
     */
    private static String slot(Grid_screen grid, int id) {
        return ((TextView) grid.findViewById(id)).getText().toString();
    }

    @Test
    public void servedAnswerIsStoredAndANewerVersionPromptsNowAndOnLaterStarts() throws Exception {
        server.answer(200, MetadataServerRule.served(2, 3, 2, 9));
        Grid_screen grid = startAndAnswer();
        // The raw answer is kept under "updateappdata", so the served list's entries can be found
        // in it.
        assertTrue(Utils.getPref(grid, "updateappdata", "").contains("com.example.app3"));
        assertTrue(Utils.getPref(grid, Constant.DISABLE_AD, false));
        assertEquals("banner-9", Utils.getPref(grid, Constant.addUnitBannerId, ""));
        assertEquals(9, Utils.getPref(grid, "interstitial_position", 0));
        assertEquals(4, Utils.getPref(grid, "direct_position", 0));
        assertEquals(6, Utils.getPref(grid, "rate_us_count", 0));
        assertFalse(Utils.getPref(grid, "rotate_data", true));
        assertFalse(Utils.getPref(grid, "show_progress", true));
        // No Facebook unit ids: the 100 % Facebook split is turned into 100 % Google.
        assertEquals(100, Utils.getPref(grid, "google_ad_ratio", 0));
        assertEquals("App 1", slot(grid, R.id.txt_moreapps_1));
        assertEquals("App 3", slot(grid, R.id.txt_moreapps_3));

        // getLatestAlertDialog returns the most recent AlertDialog created in this test, here the
        // update prompt.
        AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(update.isShowing());
        // Not cancelable, so the back key cannot close the prompt.
        assertFalse(shadowOf(update).isCancelable());
        update.dismiss();

        // The second start gets only a failing answer, so the prompt it shows must come from what
        // the first start stored.
        server.answer(500, "");
        // Checked straight after setup, with no startAndAnswer wait.
        Robolectric.buildActivity(Grid_screen.class).setup();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void noUpdatePromptForTheInstalledVersion() throws Exception {
        // Compared with the first test's served(2, 3, 2, 9), only the first, third and fourth
        // arguments change, and no dialog appears.
        server.answer(200, MetadataServerRule.served(1, 3, 1, 8));
        startAndAnswer();
        // Null means no AlertDialog was created at all during this test.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void statusThreeDisablesTheAccountNowAndAtEveryStart() throws Exception {
        server.answer(200, "{\"statuscode\":3}");
        Grid_screen grid = startAndAnswer();
        assertTrue(Utils.getPref(grid, Constant.DISABLE_ACCOUNT, false));
        assertEquals("No service available", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        // The positive button closes the app screen, so the activity is finishing after a short
        // idle.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.idle(10);
        assertTrue(grid.isFinishing());

        // Clears the recorded dialogs so the next assertion can only see a dialog from the second
        // start.
        ShadowAlertDialog.reset();
        Robolectric.buildActivity(Grid_screen.class).setup();
        assertEquals("No service available", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    @Test
    public void failureShowsTheBundledApps() throws Exception {
        // With a failing answer the slots show the placeholder first and bundled names once the
        // failure is handled.
        server.answer(500, "");
        Grid_screen grid = Robolectric.buildActivity(Grid_screen.class).setup().get();
        assertEquals("Loading…", slot(grid, R.id.txt_moreapps_1));
        TestSupport.idle(2000);
        // Waits on the slot text itself rather than on LAST_META_DATE, since the failure path is
        // checked through what the slot shows.
        TestSupport.waitFor(() -> slot(grid, R.id.txt_moreapps_1).equals("Photo Frames"));
        assertEquals("Sticker Maker", slot(grid, R.id.txt_moreapps_3));
        // The image slot's tag holds the package name of the app it links to.
        assertEquals("com.example.photoframes", grid.findViewById(R.id.img_moreapps_1).getTag());
    }
}

/*
 * Checks the rate prompt on Grid_screen and the open count each choice leaves behind.
 * rateDialogAfter writes app_open_count, starts the dashboard, runs three seconds of looper time
 * and returns the latest dialog only if it is the rate dialog and showing. The rate choice sets
 * the count to -1, which blocks later prompts, and feedback sets it to 0. The grid is returned
 * through an array so the helper can hand back both dialog and activity.
 */
package com.pelvavex.photosuit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import com.android.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Job 12: the rate prompt once the open count reaches rate_us_count, and its choices. */
@RunWith(RobolectricTestRunner.class)
public class RateTest {

    /** Starts the dashboard after count earlier opens and returns the rate dialog, if it opened. */
    private static Dialog rateDialogAfter(int count, Grid_screen[] grid) {
        // Written before the activity is built so the start reads this count.
        Utils.setPref(TestSupport.app(), "app_open_count", count);
        grid[0] = Robolectric.buildActivity(Grid_screen.class).setup().get();
        TestSupport.idle(3000);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Requiring ll_rate keeps any other dialog from being taken for the rate prompt.
        return dialog != null && dialog.findViewById(R.id.ll_rate) != null && dialog.isShowing() ? dialog : null;
    }

    @Test
    public void rateOpensTheStorePageAndStopsThePrompt() {
        Grid_screen[] grid = new Grid_screen[1];
        // A count of 4 prompts, while noPromptBeforeTheCountIsReached shows 2 does not.
        Dialog rate = rateDialogAfter(4, grid);
        rate.findViewById(R.id.ll_rate).performClick();
        assertEquals(-1, Utils.getPref(grid[0], "app_open_count", 0));
        assertEquals("market://details?id=com.digital.id.card.wallet.india",
                shadowOf(grid[0]).getNextStartedActivity().getDataString());

        ShadowDialog.reset();
        // Starting with -1 shows no prompt and leaves the count at -1.
        assertNull(rateDialogAfter(-1, grid));
        assertEquals(-1, Utils.getPref(grid[0], "app_open_count", 0));
    }

    @Test
    public void feedbackSendsAnEmailAndCloseJustCloses() {
        Grid_screen[] grid = new Grid_screen[1];
        Dialog rate = rateDialogAfter(5, grid);
        rate.findViewById(R.id.ll_suggestion).performClick();
        Intent mail = shadowOf(grid[0]).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[]{"support@example.com"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        // The default of -1 makes a missing key fail, so 0 must really be stored.
        assertEquals(0, Utils.getPref(grid[0], "app_open_count", -1));

        ShadowDialog.reset();
        rate = rateDialogAfter(4, grid);
        rate.findViewById(R.id.img_close).performClick();
        assertEquals(false, rate.isShowing());
        // Close dismisses the dialog without starting any activity.
        assertNull(shadowOf(grid[0]).getNextStartedActivity());
    }

    @Test
    public void noPromptBeforeTheCountIsReached() {
        assertNull(rateDialogAfter(2, new Grid_screen[1]));
    }
}

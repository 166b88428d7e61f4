/*
 * Checks Grid_screen, the dashboard. It lists the card types with a count per type, opens the list
 * for a type with cards or the add screen for an empty one, and reloads when ACTION_DASH is
 * broadcast. It also covers the policy link, which opens a WebView page, and the exit dialog on
 * Back. Types go to the next screen as a Gson-encoded DashItem in the card_data extra.
 */
package com.pelvavex.photosuit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.pelvavex.objects.DashItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 2, 10 and 11: the dashboard's card types and counts, the policy link, the exit dialog. */
@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    /**
     * The row is built fresh through the adapter with no recycled view, so it reflects the
     * adapter's current counts.
     */
    private static String countShown(GridView grid, int position) {
        View row = grid.getAdapter().getView(position, null, grid);
        return ((TextView) row.findViewById(R.id.countnumber)).getText().toString();
    }

    @Test
    public void showsCountsOpensListOrAddAndReloadsOnActionDash() {
        TestSupport.addCard("Ravi Kumar", "PAN Card", false);
        Grid_screen grid = Robolectric.buildActivity(Grid_screen.class).setup().get();
        GridView gridView = grid.findViewById(R.id.gridView);
        // Eight types appear; Aadhaar Card sits at position 0 and PAN Card at position 1.
        assertEquals(8, gridView.getCount());
        assertEquals("PAN Card", ((DashItem) gridView.getAdapter().getItem(1)).card_name);
        assertEquals("1", countShown(gridView, 1));
        assertEquals("0", countShown(gridView, 0));

        // PAN Card has one card, so the click opens the list screen with a plain start.
        gridView.performItemClick(null, 1, 1);
        Intent list = shadowOf(grid).getNextStartedActivity();
        assertEquals(ListCardActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("PAN Card", new Gson().fromJson(list.getStringExtra("card_data"), DashItem.class).card_name);

        // Aadhaar Card has none yet, so the click starts the add screen for result instead.
        gridView.performItemClick(null, 0, 0);
        ShadowActivity.IntentForResult add = TestSupport.nextForResult(grid);
        assertEquals(AddCardActivity.class.getName(), add.intent.getComponent().getClassName());
        assertEquals("Aadhaar Card", new Gson().fromJson(add.intent.getStringExtra("card_data"), DashItem.class).card_name);

        TestSupport.addCard("Ravi Kumar", "Aadhaar Card", true);
        // After a card is stored directly, the count only changes once ACTION_DASH is received and
        // the looper runs, which takes position 0 from 0 to 1.
        grid.sendBroadcast(new Intent("ACTION_DASH"));
        TestSupport.idle(10);
        assertEquals(8, gridView.getCount());
        assertEquals("1", countShown(gridView, 0));
    }

    @Test
    public void policyLinkOpensPrivacyPolicyPage() {
        Grid_screen grid = Robolectric.buildActivity(Grid_screen.class).setup().get();
        grid.findViewById(R.id.tvpolicy).performClick();
        Intent policy = shadowOf(grid).getNextStartedActivity();
        assertEquals(PrivacyPolicy.class.getName(), policy.getComponent().getClassName());

        // The page is built from the started intent, and the WebView's last loaded url is checked
        // against the policy address.
        PrivacyPolicy page = Robolectric.buildActivity(PrivacyPolicy.class, policy).setup().get();
        assertEquals("http://app-policy.example/extras/privacy-policy.html",
                shadowOf((android.webkit.WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void backAsksBeforeClosing() {
        Grid_screen grid = Robolectric.buildActivity(Grid_screen.class).setup().get();
        grid.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        // The exit dialog carries its own adLayout holding a banner.
        android.view.ViewGroup adLayout = exit.findViewById(R.id.adLayout);
        assertTrue(adLayout.getChildAt(0) instanceof com.google.android.gms.ads.AdView);

        // btnno only closes the dialog, and the dashboard stays open.
        exit.findViewById(R.id.btnno).performClick();
        assertFalse(exit.isShowing());
        assertFalse(grid.isFinishing());

        grid.onBackPressed();
        // The same dialog instance is clicked after the second Back, and btnyes finishes the
        // dashboard.
        exit.findViewById(R.id.btnyes).performClick();
        assertTrue(grid.isFinishing());
    }
}

/*
 * Checks the three more-apps slots and the list_ads strip on Grid_screen, driven by the
 * "updateappdata" preference written before the activity is built, or left unset. Each slot
 * TextView shows an app name and carries the package as its tag, and clicking a slot image starts
 * a store-details intent for that tag. tap feeds a down and up pair to the strip to click an item,
 * and going offline is simulated by clearing the active network info.
 */
package com.pelvavex.photosuit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;
import java.util.Set;

/** Job 13: the three more-apps slots and the scrolling strip. */
@RunWith(RobolectricTestRunner.class)
public class MoreAppsTest {

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /**
     * Sends DOWN then UP at the same point, 50 ms apart in event time, so the view sees a single
     * tap; x and y are in the view's own coordinates.
     */
    private static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void cachedServerListFillsTheSlotsAndTheScrollingStrip() {
        // Written before the activity is built so the slots read the cached list during creation.
        Utils.setPref(TestSupport.app(), "updateappdata", MetadataServerRule.served(1, 5, 0, 8));
        Grid_screen grid = Robolectric.buildActivity(Grid_screen.class).setup().get();
        Set<String> names = new HashSet<>();
        int[] slots = {R.id.txt_moreapps_1, R.id.txt_moreapps_2, R.id.txt_moreapps_3};
        for (int id : slots) {
            View slot = grid.findViewById(id);
            String name = text(slot);
            // The name is passed as the assertion message so a failure shows the slot's actual
            // text.
            assertTrue(name, name.matches("App [1-5]"));
            // substring(4) drops "App ", so "App 3" gives "3" and the expected tag
            // com.example.app3.
            assertEquals("com.example.app" + name.substring(4), slot.getTag());
            names.add(name);
        }
        // Three distinct names prove no app is shown in two slots.
        assertEquals(3, names.size());
        grid.findViewById(R.id.img_moreapps_2).performClick();
        Intent store = shadowOf(grid).getNextStartedActivity();
        assertEquals("market://details?id=" + grid.findViewById(R.id.img_moreapps_2).getTag(), store.getDataString());

        RecyclerView strip = grid.findViewById(R.id.list_ads);
        // Gives the RecyclerView time to lay out children before getChildAt is read.
        TestSupport.idle(10);
        View first = strip.getChildAt(0);
        assertEquals("App 1", text(first.findViewById(R.id.txt_ad)));
        // getLeft and getTop are relative to the strip, so the tap lands 5 px inside the first
        // child's top-left corner.
        tap(strip, first.getLeft() + 5, first.getTop() + 5);
        assertEquals("market://details?id=com.example.app1", shadowOf(grid).getNextStartedActivity().getDataString());

        // Eight steps of 500 ms give four seconds of looper time, after which the strip has
        // scrolled on its own past item 0.
        for (int i = 0; i < 8; i++) {
            TestSupport.idle(500);
        }
        assertTrue(((LinearLayoutManager) strip.getLayoutManager()).findFirstVisibleItemPosition() > 0);
    }

    @Test
    public void placeholdersBeforeAnyAnswerAndBundledAppsOffline() {
        // No cached list and a connected network: the slots show the placeholder and a click
        // starts nothing.
        Grid_screen grid = Robolectric.buildActivity(Grid_screen.class).setup().get();
        assertEquals("Loading…", text(grid.findViewById(R.id.txt_moreapps_2)));
        grid.findViewById(R.id.img_moreapps_2).performClick();
        assertNull(shadowOf(grid).getNextStartedActivity());

        ConnectivityManager manager = (ConnectivityManager) grid.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network info makes the next Grid_screen see the device as offline.
        shadowOf(manager).setActiveNetworkInfo(null);
        Grid_screen offline = Robolectric.buildActivity(Grid_screen.class).setup().get();
        assertEquals("Photo Editor", text(offline.findViewById(R.id.txt_moreapps_2)));
        // The text slot is clicked here, and offline it only shows a toast.
        offline.findViewById(R.id.txt_moreapps_2).performClick();
        assertEquals("Internet connection not available", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(offline).getNextStartedActivity());
    }

    @Test
    public void shortServerListLeavesTheLastSlotBundled() {
        // A shorter cached list: slot 2 gets a served app while slot 3 keeps its bundled name.
        Utils.setPref(TestSupport.app(), "updateappdata", MetadataServerRule.served(1, 2, 0, 8));
        Grid_screen grid = Robolectric.buildActivity(Grid_screen.class).setup().get();
        assertNotEquals("Sticker Maker", text(grid.findViewById(R.id.txt_moreapps_2)));
        assertEquals("Sticker Maker", text(grid.findViewById(R.id.txt_moreapps_3)));
    }
}

/*
 * Checks start-up: MyApplication's setup has run before any activity, and the splash starts
 * Grid_screen and finishes only once four seconds of looper time have passed. A splash destroyed
 * before then starts nothing.
 */
package com.pelvavex.photosuit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.android.utils.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 1: the launcher splash opens the dashboard after 4 s; MyApplication set up first. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void splashOpensDashboardAfterFourSeconds() {
        // The application object is created before the test method, so this preference is already
        // written.
        assertTrue(Utils.getPref(TestSupport.app(), "User_Agent", "").endsWith("(8;1.7)"));
        assertTrue(ImageLoader.getInstance().isInited());

        Splash_screen splash = Robolectric.buildActivity(Splash_screen.class).setup().get();
        TestSupport.idle(3900);
        // peekNextStartedActivity leaves the queue untouched; 3.9 s is just under the delay.
        assertEquals(null, shadowOf(splash).peekNextStartedActivity());
        // Brings the total to 4.1 s, just past the four-second delay.
        TestSupport.idle(200);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(Grid_screen.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void aSplashLeftBeforeItsTimeOpensNothing() {
        // The splash is destroyed before its delay runs out, so running past four seconds must
        // start nothing.
        Splash_screen splash = Robolectric.buildActivity(Splash_screen.class).setup().pause().stop().destroy().get();
        TestSupport.idle(4100);
        assertEquals(null, shadowOf(splash).peekNextStartedActivity());
    }
}

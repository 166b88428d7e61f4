/*
 * Checks the banner placed in each screen's adLayout and the ad hooks on LocalBaseActivity, using
 * AddCardActivity as the host screen. Preferences set through Utils.setPref steer the behaviour:
 * Constant.DISABLE_AD turns ads off, while direct_position and rotate_position decide on which
 * call an ad step acts. With a value of 2 it is the second call that differs. The listener passed
 * to processDirectAd fires once for every call, whether the ad path runs or not.
 */
package com.pelvavex.photosuit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.utils.Constant;
import com.android.utils.Utils;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 15: the banner in each screen's adLayout, and the ad hooks that never stop a navigation. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    private static AddCardActivity addCard() {
        return Robolectric.buildActivity(AddCardActivity.class, TestSupport.cardIntent(AddCardActivity.class, "Passport")).setup().get();
    }

    /**
     * A new screen is built after the preference change because the banner is placed during setup;
     * with ads disabled, adLayout is hidden and left empty.
     */
    @Test
    public void screenShowsTheApplicationsBannerUnlessAdsAreDisabled() {
        AddCardActivity activity = addCard();
        LinearLayout adLayout = activity.findViewById(R.id.adLayout);
        AdView banner = (AdView) adLayout.getChildAt(0);
        assertEquals("Ad", ((TextView) banner).getText().toString());
        TestSupport.idle(10);
        // isAdloaded on the application turns true only after the banner's load runs on the
        // looper.
        assertTrue(TestSupport.app().isAdloaded());

        Utils.setPref(activity, Constant.DISABLE_AD, true);
        LinearLayout disabled = addCard().findViewById(R.id.adLayout);
        assertEquals(View.GONE, disabled.getVisibility());
        assertEquals(0, disabled.getChildCount());
    }

    /**
     * With direct_position 2, the first call dismisses at once and the second only after pending
     * looper work, so the count goes 1, 1, then 2. With ads disabled, both calls dismiss at once,
     * taking it to 4.
     */
    @Test
    public void directAdAlwaysEndsInOnAdsDismissed() {
        AddCardActivity activity = addCard();
        Utils.setPref(activity, "direct_position", 2);
        // A one-element array lets the lambda count calls, since a captured local must be
        // effectively final.
        final int[] dismissed = {0};
        LocalBaseActivity.OnAdsListner listener = () -> dismissed[0]++;
        activity.processDirectAd(activity, listener);
        assertEquals(1, dismissed[0]);
        activity.processDirectAd(activity, listener);
        assertEquals(1, dismissed[0]);
        TestSupport.idle(10);
        assertEquals(2, dismissed[0]);

        Utils.setPref(activity, Constant.DISABLE_AD, true);
        activity.processDirectAd(activity, listener);
        activity.processDirectAd(activity, listener);
        assertEquals(4, dismissed[0]);
    }

    @Test
    public void rotateReplacesTheBannerAtItsPosition() {
        AddCardActivity activity = addCard();
        Utils.setPref(activity, "rotate_position", 2);
        LinearLayout adLayout = activity.findViewById(R.id.adLayout);
        View first = adLayout.getChildAt(0);
        // With rotate_position 2, the first call keeps the same view and the second puts a new
        // AdView at index 0.
        activity.rotateAd();
        assertEquals(first, adLayout.getChildAt(0));
        activity.rotateAd();
        assertNotSame(first, adLayout.getChildAt(0));
        assertTrue(adLayout.getChildAt(0) instanceof AdView);
    }
}

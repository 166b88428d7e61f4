package com.pelvavex.photosuit;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import com.android.utils.Utils;
import com.google.android.gms.ads.AdView;

/**
 * Fills an ad layout (the exit dialog's, or a screen's through startLoadAdd) with MyApplication's
 * banner, or hides it while ads are disabled.
 */
public class LocalBaseExitDialog {

    public void loadAdonExit(LinearLayout adLayout, Activity activity) {
        adLayout.removeAllViews();
        if (Utils.IsAdViewDisabled(activity)) {
            adLayout.setVisibility(View.GONE);
            return;
        }
        AdView adView = ((MyApplication) activity.getApplication()).getAdView(activity);
        if (adView != null) {
            adLayout.addView(adView);
        }
    }
}

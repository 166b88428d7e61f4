package com.pelvavex.photosuit;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.android.dialog.AlertDialogManager;
import com.android.utils.ChangeConstants;
import com.android.utils.Constant;
import com.android.utils.Utils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Base of every screen: the image loader, the alerts, a progress indicator, the banner and the
 * interstitial ads, and the storage permission.
 *
 * The ad hooks count the user's taps in preferences against the positions that Grid_screen seeds
 * (and the metadata server replaces): every interstitial_position-th processAd and every
 * direct_position-th processDirectAd shows an interstitial, and every rotate_position-th rotateAd
 * replaces the banner while rotate_data is on. Nothing is shown while ads are disabled.
 */
public class LocalBaseActivity extends Activity {

    public ImageLoader imageLoader;
    public AlertDialogManager alert = new AlertDialogManager();
    private ProgressBar progressBar;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable hideProgress = new Runnable() {
        @Override
        public void run() {
            setProgress(false);
        }
    };

    public interface OnAdsListner {
        void onAdsDismissed();
    }

    public Activity getActivity() {
        return this;
    }

    public void initImageLoader() {
        imageLoader = Utils.initImageLoader(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ((MyApplication) getApplication()).resumeAdd();
    }

    @Override
    protected void onPause() {
        ((MyApplication) getApplication()).pauseAdd();
        super.onPause();
    }

    /**
     * Shows or hides a spinner over the screen. It shows only while the show_progress preference
     * is on, and for PROGRESS_DELAY ms at the most.
     */
    public void setProgress(boolean show) {
        handler.removeCallbacks(hideProgress);
        if (show && Utils.getPref(this, "show_progress", true)) {
            if (progressBar == null) {
                progressBar = new ProgressBar(this);
                addContentView(progressBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            }
            progressBar.setVisibility(View.VISIBLE);
            handler.postDelayed(hideProgress, Utils.getPref(this, "PROGRESS_DELAY", 1000));
        } else if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    /** Puts MyApplication's banner into the layout of this id, unless ads are disabled. */
    public void startLoadAdd(int layoutId) {
        LinearLayout layout = findViewById(layoutId);
        if (layout != null) {
            new LocalBaseExitDialog().loadAdonExit(layout, this);
        }
    }

    /** Counts one tap; true, and the count starts again, when it reaches the stored position. */
    private boolean isAdDue(String countKey, String positionKey) {
        if (Utils.IsAdViewDisabled(this) || !Utils.isInternetConnected(this)) {
            return false;
        }
        int count = Utils.getPref(this, countKey, 0) + 1;
        int position = Utils.getPref(this, positionKey, 0);
        boolean due = position > 0 && count >= position;
        Utils.setPref(this, countKey, due ? 0 : count);
        return due;
    }

    public void processAd() {
        if (isAdDue("interstitial_count", "interstitial_position")) {
            showInterstitial(this, null);
        }
    }

    public void rotateAd() {
        if (Utils.getPref(this, "rotate_data", true) && isAdDue("rotate_count", "rotate_position")) {
            ((MyApplication) getApplication()).addDestory(this);
            startLoadAdd(R.id.adLayout);
        }
    }

    /** Shows an interstitial when one is due; the listener hears onAdsDismissed in every case. */
    public void processDirectAd(Activity activity, OnAdsListner listener) {
        if (isAdDue("direct_count", "direct_position")) {
            showInterstitial(activity, listener);
        } else {
            listener.onAdsDismissed();
        }
    }

    private void showInterstitial(Activity activity, final OnAdsListner listener) {
        final InterstitialAd interstitialAd = new InterstitialAd(activity);
        interstitialAd.setAdUnitId(Utils.getPref(activity, Constant.addUnitInterstitialId, ChangeConstants.addUnitInterstitialId));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                interstitialAd.show();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                onAdClosed();
            }

            @Override
            public void onAdClosed() {
                if (listener != null) {
                    listener.onAdsDismissed();
                }
            }
        });
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    private String[] storagePermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return new String[]{Manifest.permission.READ_MEDIA_IMAGES};
        }
        return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    }

    public boolean canReadWritePermission() {
        for (String permission : storagePermissions()) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public void openReadWritePermissionDialog(int requestCode) {
        ActivityCompat.requestPermissions(this, storagePermissions(), requestCode);
    }
}

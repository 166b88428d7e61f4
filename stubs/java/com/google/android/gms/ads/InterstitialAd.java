// Stand-in for the ads SDK's InterstitialAd (not served here): nothing is fetched or shown. loadAd
// reports onAdLoaded on the main looper; show reports onAdOpened and then onAdClosed there, so the
// app goes on at once.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {

	private final Handler handler = new Handler(Looper.getMainLooper());
	private String adUnitId;
	private AdListener adListener;
	private boolean loaded;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void loadAd(AdRequest request) {
		handler.post(new Runnable() {
			public void run() {
				loaded = adUnitId != null && adUnitId.length() > 0;
				if (adListener != null) {
					if (loaded) {
						adListener.onAdLoaded();
					} else {
						adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
					}
				}
			}
		});
	}

	public void show() {
		loaded = false;
		handler.post(new Runnable() {
			public void run() {
				if (adListener != null) {
					adListener.onAdOpened();
					adListener.onAdClosed();
				}
			}
		});
	}
}

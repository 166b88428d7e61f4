package com.android.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

/**
 * Ad unit ids (replaced by the metadata server's) and the test devices, and the store links.
 */
public class ChangeConstants {

	public static String addUnitBannerId = "banner-unit";
	public static String addUnitInterstitialId = "interstitial-unit";
	public static String addUnitFbBannerId = "";
	public static String addUnitFbInterstitialId = "";
	public static String FbNativeAd = "";

	public static final String TEST_AD_DEVICE_ID_1 = "test-device-1";
	public static final String TEST_AD_DEVICE_ID_2 = "test-device-2";
	public static final String TEST_AD_DEVICE_ID_3 = "test-device-3";

	/** Opens this app's store page. */
	public static void openMarketLink(Activity activity) {
		openMarketLink(activity, activity.getPackageName());
	}

	/** Opens the store page of the given package, in the store app or else in the browser. */
	public static void openMarketLink(Activity activity, String packageName) {
		try {
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
		} catch (ActivityNotFoundException e) {
			activity.startActivity(new Intent(Intent.ACTION_VIEW,
					Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
		}
	}
}

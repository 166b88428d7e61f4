package com.android.utils;

/**
 * Preference keys shared by the screens, and the two storage permission request codes, one for
 * the front picker and one for the back picker.
 */
public class Constant {

	public static final String DISABLE_AD = "disable_ad";
	public static final String DISABLE_ACCOUNT = "disable_account";
	public static final String addUnitBannerId = "addUnitBannerId";
	public static final String addUnitInterstitialId = "addUnitInterstitialId";
	public static final String addUnitFbBannerId = "addUnitFbBannerId";
	public static final String addUnitFbInterstitialId = "addUnitFbInterstitialId";
	public static final String FbNativeAd = "FbNativeAd";

	public static final int READ_WRITE_PERMISSION_FRONT = 201;
	public static final int READ_WRITE_PERMISSION_BACK = 202;
}

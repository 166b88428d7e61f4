/*
 * Lets any activity start the banner load held by its MyApplication object.
 */
package com.android.utils;

import android.app.Activity;

import com.pelvavex.photosuit.MyApplication;

/**
 * Starts loading MyApplication's banner.
 */
public class AddUtils {

	public static void loadAdd(Activity activity) {
		((MyApplication) activity.getApplication()).loadAdd(activity);
	}
}

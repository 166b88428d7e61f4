package com.android.utils;

import android.util.Log;

/**
 * The app's logging: messages and caught exceptions go to the log.
 */
public class Debug {

	public static void e(String tag, String msg) {
		Log.e(tag, "" + msg);
	}

	public static void PrintException(Throwable e) {
		Log.e("Exception", Log.getStackTraceString(e));
	}
}

package com.android.utils;

import android.app.Activity;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;

/**
 * Records an uncaught exception in crash_log.txt in the app's files folder, then hands it on to
 * the handler that was in place before.
 */
public class CustomExceptionHandler implements Thread.UncaughtExceptionHandler {

	private final Thread.UncaughtExceptionHandler previous;
	private final File crashLog;

	public CustomExceptionHandler(Activity activity) {
		previous = Thread.getDefaultUncaughtExceptionHandler();
		crashLog = new File(activity.getFilesDir(), "crash_log.txt");
	}

	@Override
	public void uncaughtException(Thread thread, Throwable throwable) {
		try (FileWriter writer = new FileWriter(crashLog, true)) {
			writer.write(System.currentTimeMillis() + " " + thread.getName() + "\n" + Log.getStackTraceString(throwable) + "\n");
		} catch (Exception e) {
			Debug.PrintException(e);
		}
		if (previous != null) {
			previous.uncaughtException(thread, throwable);
		}
	}
}

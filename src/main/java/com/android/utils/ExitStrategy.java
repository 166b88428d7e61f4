package com.android.utils;

/**
 * Whether Back on the dashboard may close the app without asking. Nothing allows it, so the exit
 * dialog always asks.
 */
public class ExitStrategy {

	private static boolean canExit = false;

	public static boolean canExit() {
		return canExit;
	}
}

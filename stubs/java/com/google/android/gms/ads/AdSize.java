// Stand-in for the ads SDK's AdSize (not served here): the banner sizes the app names.
package com.google.android.gms.ads;

public class AdSize {

	/** Full width, 50 dp high. */
	public static final AdSize SMART_BANNER = new AdSize(-1, 50);

	final int width;
	final int height;

	public AdSize(int width, int height) {
		this.width = width;
		this.height = height;
	}
}

package com.android.healper;

import android.content.Context;

import com.android.utils.Utils;
import com.loopj.android.http.RequestParams;
import com.pelvavex.photosuit.R;

/**
 * Addresses of the metadata server. Its base address is the string metadata_server_url.
 */
public class DataUrls {

	private static String base(Context context) {
		return context.getString(R.string.metadata_server_url);
	}

	/** Where the app posts at launch for its settings and the more-apps list. */
	public static String getUrlAwstart(Context context) {
		return base(context) + "awstart";
	}

	/** The launch post: this app's package name and version code. */
	public static RequestParams getawstart(Context context) {
		RequestParams params = new RequestParams();
		params.put("package_name", context.getPackageName());
		params.put("version_code", String.valueOf(Utils.getAppVersionCode(context)));
		return params;
	}

	/** The folder of the category images, ending in a slash. */
	public static String getAllCategoryImageUrl(Context context) {
		return base(context) + "category_images/";
	}
}

/*
 * Gson fills these plain public fields from the launch answer: a status, an ad switch and
 * meta_values, which groups each network's ad unit ids, the ad ratios, the ad and update settings
 * and the more-apps list.
 */
package com.android.objects;

import java.util.ArrayList;

/**
 * The metadata server's answer, filled by Gson. statuscode 1 or 2: served, 3: account disabled.
 */
public class ResponceData {

	public int statuscode;
	public int disabled_ad;
	public MetaValues meta_values;

	public static class MetaValues {
		public AdIds admob_ad_id;
		public AdIds fb_ad_id;
		public AdRatio ad_ratio;
		public int rate_us_count;
		public int progress_delay;
		public int rotate_data;
		public int show_progress;
		public int reload_ad_view;
		public String interstitial_position;
		public String direct_position;
		public String rotate_position;
		public String show_ad_after_days;
		public int update_app;
		public String update_url;
		public int current_version_code;
		public ArrayList<AddData> addDatas;
	}

	public static class AdIds {
		/**
		 * These empty defaults make an id that is missing from the answer read as empty text
		 * rather than null.
		 */
		public String banner = "";
		public String interstitial = "";
		public String nativefb = "";
	}

	public static class AdRatio {
		public int google_ad_ratio;
		public int facebook_ad_ratio;
	}
}

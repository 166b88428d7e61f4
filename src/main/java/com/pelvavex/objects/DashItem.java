/*
 * Card description filled by Gson from JSON keys card_name, card_count and color.
 */
package com.pelvavex.objects;

import com.google.gson.annotations.SerializedName;

public class DashItem {

	@SerializedName("card_name") public String card_name;
	@SerializedName("card_count") public int card_count;
	@SerializedName("color") public String color;
}

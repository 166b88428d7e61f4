/*
 * Holds one font name and whether it is currently selected.
 */
package com.pelvavex.objects;

public class FontModel {

	public  String font ;
	public  boolean isSelected;

	public FontModel(String font, boolean isSelected) {
		this.font = font;
		this.isSelected = isSelected;
	}
}

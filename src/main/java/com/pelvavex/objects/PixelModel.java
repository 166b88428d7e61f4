package com.pelvavex.objects;

/**
 * Pixel holds a drawable name that PixelAdapter resolves with getIdentifier.
 */
public class PixelModel {

	public  String Pixel;
	public  boolean isSelected;

	public PixelModel(String filter, boolean isSelected) {
		Pixel = filter;
		this.isSelected = isSelected;
	}
}

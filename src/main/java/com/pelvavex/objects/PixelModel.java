/*
 * Pixel drawable name plus selection flag, read by the pixel adapter.
 */
package com.pelvavex.objects;

public class PixelModel {

	public  String Pixel;
	public  boolean isSelected;

	public PixelModel(String pixel, boolean isSelected) {
		Pixel = pixel;
		this.isSelected = isSelected;
	}
}

/*
 * Frame drawable name plus selection flag, read by the frame adapter.
 */
package com.pelvavex.objects;

public class FrameModel {

	public  String Frame;
	public  boolean isSelected;

	public FrameModel(String frame, boolean isSelected) {
		Frame = frame;
		this.isSelected = isSelected;
	}
}

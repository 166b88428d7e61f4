/*
 * Pairs a filter name with its current selection flag for lists.
 */
package com.pelvavex.objects;

public class FilterModel {

	public  String Filter ;
	public  boolean isSelected;

	public FilterModel(String filter, boolean isSelected) {
		Filter = filter;
		this.isSelected = isSelected;
	}

}

package com.android.objects;

import java.util.ArrayList;

/**
 * A category item for CategoryListAdpater: its folder name, title, level and its steps (the thumb
 * file and the step image files, all under the server's category image folder).
 */
public class CategoryInfoClass {

	public String name;
	public String category;
	public String type;
	public Steps steps;

	public static class Steps {
		public String thumb_image;
		public ArrayList<String> images;
	}
}

package com.android.objects;

/**
 * One app of the more-apps list sent by the metadata server: its name, icon url and package name.
 */
public class AddData {

	public String name;
	public String image;
	public String package_name;
}

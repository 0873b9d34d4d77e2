/*
 * Plain holder pairing an int icon value with a title string.
 */
package com.pelvitec.sdk.adapter.model;

public class OptionMainItem {
	public int icon;
	public String title;

	public OptionMainItem(int icon, String title) {
		this.icon = icon;
		this.title = title;
	}
}

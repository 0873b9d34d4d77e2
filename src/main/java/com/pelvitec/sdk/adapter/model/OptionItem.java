/*
 * Plain holder for a title and six boolean flags, each set once by the constructor and kept in
 * public, mutable fields with no checks.
 */
package com.pelvitec.sdk.adapter.model;

public class OptionItem {

	public String title;
	public boolean isTitle;
	public boolean isSelected;
	public boolean isCheckbox;
	public boolean isChecked;
	public boolean isItemTop;
	public boolean isItemBottom;

	/**
	 * Arguments match the fields in order, so swapping two of the six booleans still compiles.
	 */
	public OptionItem(String title, boolean isTitle, boolean isSelected, boolean isCheckbox,
					  boolean isChecked, boolean isItemTop, boolean isItemBottom) {
		this.title = title;
		this.isTitle = isTitle;
		this.isSelected = isSelected;
		this.isCheckbox = isCheckbox;
		this.isChecked = isChecked;
		this.isItemTop = isItemTop;
		this.isItemBottom = isItemBottom;
	}
}

/*
 * Extends GridView with only the two standard constructors and adds no behaviour of its own, so it
 * lays out, scrolls and adapts like any grid.
 */
package com.pelvitec.sdk.view.staggeredgridview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

// The image library's grid; a plain GridView
public class StaggeredGridView extends GridView {

	public StaggeredGridView(Context context) {
		super(context);
	}

	public StaggeredGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}

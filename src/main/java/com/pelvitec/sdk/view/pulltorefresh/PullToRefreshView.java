package com.pelvitec.sdk.view.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * Container that shows a busy spinner over its content while refreshing. There is no pull
 * gesture; refreshing is set from code.
 */
public class PullToRefreshView extends FrameLayout {

	private ProgressBar progressBar;

	public PullToRefreshView(Context context) {
		this(context, null);
	}

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		progressBar = new ProgressBar(context);
		progressBar.setIndeterminate(true);
		// It stays hidden until setRefreshing(true); GONE keeps it from taking layout space.
		progressBar.setVisibility(View.GONE);
	}

	public void setRefreshing(boolean refreshing) {
		// added on first use, last, so it sits over the inflated content
		if (progressBar.getParent() == null)
			addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		// This runs on every call, because views added after the first call would otherwise draw
		// over the spinner.
		progressBar.bringToFront();
		progressBar.setVisibility(refreshing ? View.VISIBLE : View.GONE);
	}
}

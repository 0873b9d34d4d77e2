// Plain stand-in for Google Mobile Ads' AdView: no ad network here, so an ad never loads.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
	private AdListener adListener;

	public AdView(Context context) {
		super(context);
	}

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	public AdListener getAdListener() {
		return adListener;
	}

	// Nothing to fetch: onAdLoaded is never called and the view stays as the layout has it.
	public void loadAd(AdRequest adRequest) {
	}

	/**
	 * Unlike the real AdView, resume, pause and destroy do nothing here.
	 */
	public void resume() {
	}

	public void pause() {
	}

	public void destroy() {
	}
}

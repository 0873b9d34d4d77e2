// Plain stand-in for Google Mobile Ads' InterstitialAd: no ad network here, so it is never loaded.
package com.google.android.gms.ads;

public class InterstitialAd {
	/**
	 * This is always false, unlike the real InterstitialAd, which gives true once an ad has
	 * loaded.
	 */
	public boolean isLoaded() {
		return false;
	}

	// Nothing loaded, nothing to show.
	public void show() {
	}
}

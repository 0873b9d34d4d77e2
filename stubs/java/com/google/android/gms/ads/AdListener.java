// Plain stand-in for Google Mobile Ads' AdListener: callers override onAdLoaded, which never fires here.
package com.google.android.gms.ads;

/**
 * Only onAdLoaded here, while the real AdListener also has onAdFailedToLoad, onAdOpened and
 * onAdClosed.
 */
public abstract class AdListener {
	public void onAdLoaded() {
	}
}

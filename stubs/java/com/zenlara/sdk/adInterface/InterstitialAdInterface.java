// Plain stand-in for the ad SDK's InterstitialAdInterface: the interstitial ad the wrapper drives.
package com.zenlara.sdk.adInterface;

import android.app.Activity;

public interface InterstitialAdInterface {
	void initialize(Activity activity, String appId, String adPos);

	void setAdInternaInterface(AdInternalnterface adInternalnterface);

	void setAdListener(AdListener adListener);

	void loadAd();

	void showAd();
}

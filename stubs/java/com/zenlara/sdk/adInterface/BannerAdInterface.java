// Plain stand-in for the ad SDK's BannerAdInterface: the banner ad the wrapper drives.
package com.zenlara.sdk.adInterface;

import android.app.Activity;
import android.view.ViewGroup;

public interface BannerAdInterface {
	void initialize(Activity activity, ViewGroup container, String appId, String adPos);

	void setAdInternaInterface(AdInternalnterface adInternalnterface);

	void setAdListener(AdListener adListener);

	void setRefreshRate(int rate);

	void setShowCloseButton(boolean showCloseButton);

	void loadAd();

	void showAd();
}

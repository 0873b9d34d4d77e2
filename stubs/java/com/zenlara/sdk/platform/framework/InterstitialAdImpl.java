// Plain stand-in for the ad SDK's interstitial ad: keeps what it is given; no ad network, so nothing loads or shows.
package com.zenlara.sdk.platform.framework;

import android.app.Activity;

import com.zenlara.sdk.adInterface.AdInternalnterface;
import com.zenlara.sdk.adInterface.AdListener;
import com.zenlara.sdk.adInterface.InterstitialAdInterface;
import com.zenlara.sdk.platform.core.AppInfo;

public class InterstitialAdImpl implements InterstitialAdInterface {
	public Activity activity;
	public String appId;
	public String adPos;
	public AdInternalnterface adInternalnterface;
	public AdListener adListener;

	@Override
	public void initialize(Activity activity, String appId, String adPos) {
		this.activity = activity;
		this.appId = appId;
		this.adPos = adPos;
		AppInfo.setInterstitialPosId(adPos);
	}

	@Override
	public void setAdInternaInterface(AdInternalnterface adInternalnterface) {
		this.adInternalnterface = adInternalnterface;
	}

	@Override
	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	@Override
	public void loadAd() {
	}

	@Override
	public void showAd() {
	}
}

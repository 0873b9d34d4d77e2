// Plain stand-in for the ad SDK's banner ad: keeps what it is given; no ad network, so nothing loads or shows.
package com.zenlara.sdk.platform.framework;

import android.app.Activity;
import android.view.ViewGroup;

import com.zenlara.sdk.adInterface.AdInternalnterface;
import com.zenlara.sdk.adInterface.AdListener;
import com.zenlara.sdk.adInterface.BannerAdInterface;
import com.zenlara.sdk.platform.core.AppInfo;

public class BannerAdImpl implements BannerAdInterface {
	public Activity activity;
	public ViewGroup container;
	public String appId;
	public String adPos;
	public AdInternalnterface adInternalnterface;
	public AdListener adListener;
	public int refreshRate;
	public boolean showCloseButton = true;

	@Override
	public void initialize(Activity activity, ViewGroup container, String appId, String adPos) {
		this.activity = activity;
		this.container = container;
		this.appId = appId;
		this.adPos = adPos;
		AppInfo.setBannerPosId(adPos);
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
	public void setRefreshRate(int rate) {
		refreshRate = rate;
	}

	@Override
	public void setShowCloseButton(boolean showCloseButton) {
		this.showCloseButton = showCloseButton;
	}

	@Override
	public void loadAd() {
	}

	@Override
	public void showAd() {
	}
}

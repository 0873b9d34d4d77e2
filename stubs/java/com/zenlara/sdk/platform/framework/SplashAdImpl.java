// Plain stand-in for the ad SDK's splash ad: keeps what it is given; no ad network, so nothing loads or shows.
package com.zenlara.sdk.platform.framework;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.zenlara.sdk.adInterface.AdInternalnterface;
import com.zenlara.sdk.adInterface.SplashAdInterface;
import com.zenlara.sdk.adInterface.SplashAdListener;
import com.zenlara.sdk.platform.core.AppInfo;

public class SplashAdImpl implements SplashAdInterface {
	public Activity activity;
	public ViewGroup container;
	public String appId;
	public String adPos;
	public View splashView;
	public SplashAdListener listener;
	public AdInternalnterface adInternalnterface;

	@Override
	public void initialize(Activity activity, ViewGroup container, String appId, String adPos, View splashView, SplashAdListener listener) {
		this.activity = activity;
		this.container = container;
		this.appId = appId;
		this.adPos = adPos;
		this.splashView = splashView;
		this.listener = listener;
		AppInfo.setSplashPosId(adPos);
	}

	@Override
	public void setAdInternaInterface(AdInternalnterface adInternalnterface) {
		this.adInternalnterface = adInternalnterface;
	}
}

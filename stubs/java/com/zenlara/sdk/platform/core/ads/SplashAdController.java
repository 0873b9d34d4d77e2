// Plain stand-in for the ad SDK's SplashAdController: keeps what it is given; no ad network, so nothing loads.
package com.zenlara.sdk.platform.core.ads;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.zenlara.sdk.adInterface.SplashAdInterface;
import com.zenlara.sdk.adInterface.SplashAdListener;

public class SplashAdController {
	public static SplashAdController instance;

	public final Activity activity;
	public final ViewGroup container;
	public final View splashView;
	public final String appId;
	public final String posId;
	public final SplashAdListener listener;
	public final SplashAdInterface splashAd;

	// Clears the controller left by an earlier splash.
	public static void prepare() {
		instance = null;
	}

	public SplashAdController(Activity activity, ViewGroup container, View splashView, String appId, String posId,
			SplashAdListener listener, SplashAdInterface splashAd) {
		this.activity = activity;
		this.container = container;
		this.splashView = splashView;
		this.appId = appId;
		this.posId = posId;
		this.listener = listener;
		this.splashAd = splashAd;
		instance = this;
	}
}

// Plain stand-in for the ad SDK's ConstructClass: hands out the plain ad implementations of this folder.
package com.zenlara.sdk.platform.framework;

import android.app.Activity;

import com.zenlara.sdk.adInterface.BannerAdInterface;
import com.zenlara.sdk.adInterface.InterstitialAdInterface;
import com.zenlara.sdk.adInterface.SplashAdInterface;

public class ConstructClass {
	public final Activity activity;

	public ConstructClass(Activity activity) {
		this.activity = activity;
	}

	public BannerAdInterface getBannerAd() {
		return new BannerAdImpl();
	}

	public InterstitialAdInterface getInterstitialAd() {
		return new InterstitialAdImpl();
	}

	public SplashAdInterface getSplashAd() {
		return new SplashAdImpl();
	}
}

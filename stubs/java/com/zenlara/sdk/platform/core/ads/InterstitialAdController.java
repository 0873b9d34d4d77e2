// Plain stand-in for the ad SDK's InterstitialAdController: keeps what it is given; no ad network, so nothing loads.
package com.zenlara.sdk.platform.core.ads;

import android.app.Activity;

import com.zenlara.sdk.adInterface.AdListener;
import com.zenlara.sdk.adInterface.InterstitialAdInterface;

public class InterstitialAdController {
	public static InterstitialAdController instance;

	public final Activity activity;
	public final String appId;
	public final String posId;
	public final InterstitialAdInterface interstitialAd;
	public final PopupWindow popupWindow = new PopupWindow();
	public AdListener adListener;

	private InterstitialAdController(Activity activity, String appId, String posId, InterstitialAdInterface interstitialAd) {
		this.activity = activity;
		this.appId = appId;
		this.posId = posId;
		this.interstitialAd = interstitialAd;
	}

	// The newest controller becomes the shared instance.
	public static InterstitialAdController create(Activity activity, String appId, String posId, InterstitialAdInterface interstitialAd) {
		instance = new InterstitialAdController(activity, appId, posId, interstitialAd);
		return instance;
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	// No ad network: nothing to fetch.
	public void load() {
	}

	public static class PopupWindow {
		public boolean closed;

		public void closePopupWindow() {
			closed = true;
		}
	}
}

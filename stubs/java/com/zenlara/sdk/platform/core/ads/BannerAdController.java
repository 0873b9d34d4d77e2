// Plain stand-in for the ad SDK's BannerAdController: keeps what it is given; no ad network, so nothing loads.
package com.zenlara.sdk.platform.core.ads;

import android.app.Activity;
import android.view.ViewGroup;

import com.zenlara.sdk.adInterface.AdListener;
import com.zenlara.sdk.adInterface.BannerAdInterface;

public class BannerAdController {
	public static BannerAdController instance;

	public final Activity activity;
	public final ViewGroup container;
	public final String appId;
	public final String posId;
	public final BannerAdInterface bannerAd;
	public final BannerView bannerView = new BannerView();
	public AdListener adListener;
	public boolean popupClosed;

	private BannerAdController(Activity activity, ViewGroup container, String appId, String posId, BannerAdInterface bannerAd) {
		this.activity = activity;
		this.container = container;
		this.appId = appId;
		this.posId = posId;
		this.bannerAd = bannerAd;
	}

	// The newest controller becomes the shared instance.
	public static BannerAdController create(Activity activity, ViewGroup container, String appId, String posId, BannerAdInterface bannerAd) {
		instance = new BannerAdController(activity, container, appId, posId, bannerAd);
		return instance;
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	// No ad network: nothing to fetch.
	public void load() {
	}

	public void closePopup() {
		popupClosed = true;
	}

	public static class BannerView {
		public boolean showClose = true;

		public void setShowClose(boolean showClose) {
			this.showClose = showClose;
		}
	}
}

/*
 * Wraps an interstitial ad. The implementation from ConstructClass loads and shows by default.
 * When the base class receives source 1, gadCreate logs the app details and builds and loads an
 * InterstitialAdController instead. The listener is kept so it can be passed on to that
 * controller.
 */
package com.zenlara.sdk.platform.ui;

import android.app.Activity;

import com.zenlara.sdk.adInterface.AdListener;
import com.zenlara.sdk.adInterface.InterstitialAdInterface;
import com.zenlara.sdk.platform.core.AppInfo;
import com.zenlara.sdk.platform.core.ads.InterstitialAdController;
import com.zenlara.sdk.platform.framework.ConstructClass;
import com.zenlara.sdk.platform.utils.AdLog2;

public class PInterstitialAd extends PBaseAd {
	private InterstitialAdInterface interstitialAd = null;
	/**
	 * Set by setAdListener so gadCreate can attach it to the controller; while null, no listener
	 * is set on the controller.
	 */
	private AdListener adListener = null;

	/**
	 *
	 * @param activity
	 * @param appId
	 * @param dPos
	 */
	public PInterstitialAd(Activity activity, String appId, String dPos) {
		super(activity, appId);
		ConstructClass constructClass = new ConstructClass(activity);
		interstitialAd = constructClass.getInterstitialAd();
		interstitialAd.initialize(activity, appId, dPos);
		interstitialAd.setAdInternaInterface(this);
	}

	/**
	 * 加载广告
	 */
	@Override
	protected void gadCreate() {
		String appId = AppInfo.getAppId(getActivity(), "");
		String posId = AppInfo.getInterstitialPosId();
		// Logs the ids together with the package name, app name and version read from AppInfo,
		// each with an empty default.
		AdLog2.debug(
				"PInterstitialAd",
				"appId=" + appId + ";posId=" + posId + ";packageName="
						+ AppInfo.getPackageName(getActivity(), "")
						+ ";appName="
						+ AppInfo.getAppName(getActivity(), "") + ";version="
						+ AppInfo.getVersion(getActivity(), ""));
		InterstitialAdController interstitialAdController = InterstitialAdController
				.create(getActivity(), appId, posId, interstitialAd);
		if(adListener != null)
			interstitialAdController.setAdListener(adListener);

		interstitialAdController.load();

	}

	public void loadAd() {
		if (interstitialAd != null) {
			interstitialAd.loadAd();
		}
	}

	/**
	 * 设置广告回调监听器
	 *
	 * @param ad
	 */
	public void setAdListener(AdListener ad) {
		if (interstitialAd != null) {
			adListener = ad;
			interstitialAd.setAdListener(ad);
		}
	}

	/**
	 * 展示广告
	 */
	public void showAd() {
		if (interstitialAd != null && getAdSource() == 10000) {
			interstitialAd.showAd();
			// Unlike the banner, the popup window is closed after the implementation shows, and
			// only when the static instance holds one.
			if(InterstitialAdController.instance!=null&&InterstitialAdController.instance.popupWindow!=null){
				InterstitialAdController.instance.popupWindow.closePopupWindow();
			}
		}
	}

}

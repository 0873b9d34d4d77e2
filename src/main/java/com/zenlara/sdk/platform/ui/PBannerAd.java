/*
 * Wraps a banner ad. By default it drives the implementation obtained from ConstructClass. When
 * the base class receives source 1, it instead builds and loads a BannerAdController on the main
 * thread. Listener and close-button choices are kept in fields so they can be replayed onto that
 * controller.
 */
package com.zenlara.sdk.platform.ui;

import android.app.Activity;
import android.view.ViewGroup;

import com.zenlara.sdk.adInterface.AdListener;
import com.zenlara.sdk.adInterface.BannerAdInterface;
import com.zenlara.sdk.platform.core.AppInfo;
import com.zenlara.sdk.platform.core.ads.BannerAdController;
import com.zenlara.sdk.platform.framework.ConstructClass;

public class PBannerAd extends PBaseAd {

	private BannerAdInterface bannerAd;
	private ViewGroup container;
	private int refreshRate = 29;// 广告刷新频率
	/**
	 * Lets gadCreate apply showCloseButton to the controller only if the caller chose a value;
	 * otherwise the controller keeps its own default.
	 */
	private boolean closeButtonSet = false;// 是否设置了 关闭按钮
	private boolean showCloseButton = false;
	private AdListener adListener;

	/**
	 *
	 * @param activity
	 *            上下文
	 * @param content
	 *            承载view
	 * @param appId
	 * @param adPos
	 *            广告位置
	 *
	 */
	public PBannerAd(Activity activity, ViewGroup content, String appId,
			String adPos) {
		super(activity, appId);
		ConstructClass constructClass = new ConstructClass(activity);
		bannerAd = constructClass.getBannerAd();
		bannerAd.initialize(activity, content, appId, adPos);
		// Registering this object lets the implementation report its source through
		// descriptionContent, which can trigger gadCreate.
		bannerAd.setAdInternaInterface(this);
		this.container = content;
	}

	/**
	 * 创建广告
	 */
	@Override
	protected void gadCreate() {
		// The ids come from AppInfo with an empty default, not from the constructor arguments.
		String appId = AppInfo.getAppId(getActivity(), "");
		String posId = AppInfo.getBannerPosId();
		BannerAdController bannerAdController = BannerAdController.create(getActivity(), container, appId, posId,bannerAd);
		if(adListener != null)
			bannerAdController.setAdListener(adListener);
		if (closeButtonSet && bannerAdController.bannerView!=null) {
			bannerAdController.bannerView.setShowClose(showCloseButton);
		}
		bannerAdController.load();
	}

	public void loadAd() {

		if (bannerAd != null) {
			bannerAd.loadAd();
		}
	}

	/**
	 * 设置广告内部 监听器
	 *
	 * @param listener
	 */
	public void setAdListener(AdListener listener) {
		if (bannerAd != null) {
			// Kept so a later gadCreate can hand it to the controller; a listener set after
			// gadCreate has run reaches only the implementation.
			adListener = listener;
			bannerAd.setAdListener(listener);
		}
	}

	/**
	 * 广告刷新频率
	 *
	 * @param rate
	 */
	public void setRefreshRate(int rate) {
		if (bannerAd != null) {
			bannerAd.setRefreshRate(rate);
		}
	}

	/**
	 * 是否显示关闭按钮
	 *
	 * @param showCloseButton
	 */
	public void setShowCloseButton(boolean showCloseButton) {
		if (bannerAd != null) {
			closeButtonSet = true;
			this.showCloseButton = showCloseButton;
			bannerAd.setShowCloseButton(showCloseButton);
		}
	}

	/**
	 * 展示广告
	 */
	public void showAd() {
		if (getAdSource() == 10000) {
			// Any popup held by the controller's static instance is closed before the
			// implementation shows its banner.
			if(BannerAdController.instance != null){
				BannerAdController.instance.closePopup();
			}
			if (bannerAd != null) {
				bannerAd.showAd();
			}
		}
	}
}

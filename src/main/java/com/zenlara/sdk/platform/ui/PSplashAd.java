/*
 * Wraps a splash ad whose implementation from ConstructClass receives the container, splash view
 * and listener at construction. The same three are also kept in fields, because gadCreate, run
 * when the base class receives source 1, passes them to a new SplashAdController.
 */
package com.zenlara.sdk.platform.ui;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.zenlara.sdk.adInterface.SplashAdInterface;
import com.zenlara.sdk.adInterface.SplashAdListener;
import com.zenlara.sdk.platform.core.AppInfo;
import com.zenlara.sdk.platform.core.ads.SplashAdController;
import com.zenlara.sdk.platform.framework.ConstructClass;
import com.zenlara.sdk.platform.utils.AdLog2;

public class PSplashAd extends PBaseAd {
	private SplashAdInterface splashAd;
	private View splashView;
	private ViewGroup container;
	private SplashAdListener splashListener;

	/**
	 * @param activity
	 * @param contentView
	 * @param vSplash
	 * @param appId
	 * @param adPos
	 */
	public PSplashAd(Activity activity, ViewGroup contentView, String appId,
			String adPos, View vSplash, SplashAdListener listener) {
		super(activity, appId); // 启动广告服务
		ConstructClass constructClass = new ConstructClass(activity);
		splashAd = constructClass.getSplashAd();
		splashAd.initialize(activity, contentView, appId, adPos, vSplash,
				listener);
		splashAd.setAdInternaInterface(this);
		this.container = contentView;
		this.splashView = vSplash;
		this.splashListener = listener;
		// The static prepare step runs at the end of every construction, after this wrapper is
		// registered with the implementation.
		SplashAdController.prepare();
	}

	@Override
	protected void gadCreate() {
		String appId = AppInfo.getAppId(getActivity(), "");
		String posId = AppInfo.getSplashPosId();
		AdLog2.debug("PSplashAd", "posId=" + posId);
		// The splash view is optional; when given, it is made visible before the controller is
		// created, and the controller itself is not stored.
		if(splashView != null)
			splashView.setVisibility(View.VISIBLE);
		// 加载广告
		new SplashAdController(getActivity(), container, splashView,
					appId, posId, splashListener, splashAd);
	}

}

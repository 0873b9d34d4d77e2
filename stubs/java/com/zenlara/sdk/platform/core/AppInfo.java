// Plain stand-in for the ad SDK's AppInfo: the app id and ad positions stored by the service and the ads.
package com.zenlara.sdk.platform.core;

import android.app.Activity;
import android.content.pm.PackageManager;

public class AppInfo {
	private static String appId;
	private static String bannerPosId = "";
	private static String interstitialPosId = "";
	private static String splashPosId = "";

	public static void setAppId(String id) {
		appId = id;
	}

	public static void setBannerPosId(String posId) {
		bannerPosId = posId;
	}

	public static void setInterstitialPosId(String posId) {
		interstitialPosId = posId;
	}

	public static void setSplashPosId(String posId) {
		splashPosId = posId;
	}

	// The id AdService.startService stored, else def.
	public static String getAppId(Activity activity, String def) {
		return appId != null ? appId : def;
	}

	public static String getBannerPosId() {
		return bannerPosId;
	}

	public static String getInterstitialPosId() {
		return interstitialPosId;
	}

	public static String getSplashPosId() {
		return splashPosId;
	}

	public static String getPackageName(Activity activity, String def) {
		return activity != null ? activity.getPackageName() : def;
	}

	public static String getAppName(Activity activity, String def) {
		try {
			PackageManager pm = activity.getPackageManager();
			return pm.getApplicationLabel(pm.getApplicationInfo(activity.getPackageName(), 0)).toString();
		} catch (Exception e) {
			return def;
		}
	}

	public static String getVersion(Activity activity, String def) {
		try {
			String version = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
			return version != null ? version : def;
		} catch (Exception e) {
			return def;
		}
	}
}

// Plain stand-in for the ad SDK's AdService: no service runs, it only stores the app id in AppInfo.
package com.zenlara.sdk.platform.service;

import android.app.Activity;

import com.zenlara.sdk.platform.core.AppInfo;

public class AdService {
	public static void startService(Activity activity, String appId) {
		AppInfo.setAppId(appId);
	}
}

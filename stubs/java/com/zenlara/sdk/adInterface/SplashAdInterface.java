// Plain stand-in for the ad SDK's SplashAdInterface: the splash ad the wrapper drives.
package com.zenlara.sdk.adInterface;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public interface SplashAdInterface {
	void initialize(Activity activity, ViewGroup container, String appId, String adPos, View splashView, SplashAdListener listener);

	void setAdInternaInterface(AdInternalnterface adInternalnterface);
}

// Plain stand-in for the ad SDK's SdkInitializer: no ad network to set up, it only notes that it ran.
package com.zenlara.sdk.platform.core;

import android.app.Activity;

public class SdkInitializer {
	private static boolean initialized;

	public static void initialize(Activity activity) {
		initialized = true;
	}

	public static boolean isInitialized() {
		return initialized;
	}
}

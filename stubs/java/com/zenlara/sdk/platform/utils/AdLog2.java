// Plain stand-in for the ad SDK's AdLog2: writes to android.util.Log.
package com.zenlara.sdk.platform.utils;

import android.util.Log;

public class AdLog2 {
	public static void debug(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void error(String tag, Throwable t) {
		Log.e(tag, String.valueOf(t.getMessage()), t);
	}
}

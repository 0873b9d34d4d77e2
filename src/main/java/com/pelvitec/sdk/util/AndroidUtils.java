/*
 * Reports the device's API level from Build.VERSION.SDK_INT.
 */
package com.pelvitec.sdk.util;

import android.os.Build;

public class AndroidUtils {

	public static int getOSVersion() {
		return Build.VERSION.SDK_INT;
	}
}

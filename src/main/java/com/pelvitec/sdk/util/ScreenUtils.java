/*
 * Tests whether an activity's window has the full-screen flag set, by masking that one bit in the
 * window's layout flags.
 */
package com.pelvitec.sdk.util;

import android.app.Activity;
import android.view.WindowManager;

public class ScreenUtils {

	// The activity's window has FLAG_FULLSCREEN
	public static boolean isFullScreen(Activity activity) {
		return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
	}
}

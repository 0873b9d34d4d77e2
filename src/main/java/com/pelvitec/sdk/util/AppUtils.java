/*
 * Small static lookups on the running app and on other installed packages, made through the
 * package manager.
 */
package com.pelvitec.sdk.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class AppUtils {

	/**
	 * A package counts as installed when getPackageInfo finds it; NameNotFoundException means
	 * false.
	 */
	public static boolean isAppInstalled(Context context, String appPackage) {
		try {
			context.getPackageManager().getPackageInfo(appPackage, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	// The application's label
	public static String getAppName(Context context) {
		// Falls back to the package name when the app sets no label.
		return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
	}

	// The application's icon resource id
	public static int getAppIcon(Context context) {
		return context.getApplicationInfo().icon;
	}

	public static String getAppPackage(Context context) {
		return context.getPackageName();
	}
}

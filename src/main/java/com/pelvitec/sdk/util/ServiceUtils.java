/*
 * Reports whether a service with the given fully qualified class name appears among the first 100
 * entries that ActivityManager returns for running services; the loop stops at the first match.
 */
package com.pelvitec.sdk.util;

import android.app.ActivityManager;
import android.content.Context;

public class ServiceUtils {
	public static boolean isServiceLive(Context context, String serviceName) {
		boolean isLive = false;
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(100)) {
			String runningServiceName = service.service.getClassName();
			if (serviceName.equals(runningServiceName)) {
				isLive = true;
				break;
			}
		}
		return isLive;
	}
}

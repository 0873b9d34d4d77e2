/*
 * Posts one notification under a shared id, so each new post replaces the previous one, and
 * tapping it opens the app's launch activity. Sound, vibration and lights are each added only when
 * DataController returns 1 for the matching KEY setting, and 1 is also the default when nothing is
 * stored. cancelAllNotification removes every notification this app has posted.
 */
package com.pelvitec.sdk.controller;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import com.pelvitec.sdk.R;
import com.pelvitec.sdk.connector.KEY;
import com.pelvitec.sdk.util.AppUtils;

public class NotificationController {
	/**
	 * Public and mutable; each post uses its current value, so changing it changes which
	 * notification later posts replace.
	 */
	public static int notificationId = 1;

	public static void showNotification(Context context, int smallIcon, String title, String message) {
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);

		mBuilder.setSmallIcon(smallIcon).setLargeIcon(BitmapFactory.decodeResource(context.getResources(), AppUtils.getAppIcon(context))).setContentTitle(title).setTicker(message).setContentText(message).setAutoCancel(true);

		if (DataController.getData(context, KEY.settingSound, 1) == 1)
			mBuilder.setSound(Uri.parse("android.resource://" + AppUtils.getAppPackage(context) + "/" + R.raw.notification_tone));

		// The pattern alternates wait and vibrate in ms: wait 100, vibrate 200, wait 100, vibrate
		// 300.
		if (DataController.getData(context, KEY.settingVibrate, 1) == 1)
			mBuilder.setVibrate(new long[] { 100, 200, 100, 300 });

		// White light, on for 234 ms then off for 2345 ms, repeating.
		if (DataController.getData(context, KEY.settingLight, 1) == 1)
			mBuilder.setLights(Color.WHITE, 234, 2345);

		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		// Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and updates its extras
		// on each post.
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		mBuilder.setContentIntent(pendingIntent);

		NotificationManager nM = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		nM.notify(notificationId, mBuilder.build());
	}

	public static void cancelAllNotification(Context context) {
		NotificationManager nM = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		nM.cancelAll();
	}
}

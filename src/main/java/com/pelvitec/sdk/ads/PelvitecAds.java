/*
 * Decides what happens when the user leaves a screen: a non-cancelable sheet pointing to more
 * apps, an exit confirm dialog, or an immediate finish. Both public methods run the same branches
 * and share one boolean in the preferences file named after the class, so calling either one
 * affects the other. The sheet needs that flag to be true and a live connection. Showing the sheet
 * writes false, and later calls then fall through to the dialog or finish.
 */
package com.pelvitec.sdk.ads;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.google.android.gms.ads.InterstitialAd;
import com.pelvitec.sdk.R;
import com.pelvitec.sdk.controller.DialogController;
import com.pelvitec.sdk.controller.IntentController;
import com.pelvitec.sdk.setting.AppSettings;
import com.pelvitec.sdk.util.NetworkUtils;
import com.pelvitec.sdk.util.TextUtils;
import com.pelvitec.sdk.view.ActionSheet;

public class PelvitecAds {
	private static String TAG = PelvitecAds.class.getSimpleName();
	private static String keyAds = "keyAds";
	public static int timeDelayToHideAdmobBanner = 20000;

	public static void vAdsSoftwareWhenExit(final Activity activity, boolean isShowDialogConfirm, InterstitialAd inAds, final String devName) {
		if (isEnableAds(activity) && NetworkUtils.isInternetConnected(activity)) {
			ActionSheet actionSheet = new ActionSheet(activity);
			actionSheet.setMessage(activity.getString(R.string.adsMoreSoftware));
			actionSheet.setCancelable(false);
			actionSheet.addActionOk(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// isStringNull picks the overload: a null-like devName opens the generic
					// more-apps target, any other value opens the one for that name.
					if (TextUtils.isStringNull(devName)) IntentController.adsMoreApps(activity);
					else IntentController.adsMoreApps(activity, devName);
				}
			});
			actionSheet.show();
			// The flag is cleared as soon as the sheet is shown, before any tap, so dismissing it
			// still stops it from returning; the activity is not finished on this path.
			vSaveAdsStatus(activity, false);
		} else if (isShowDialogConfirm && AppSettings.isShowConfirmExit(activity)) {
			DialogController.vDialogExit(activity, inAds);
		} else {
			activity.finish();
		}
	}

	/**
	 * Same branches and effects as vAdsSoftwareWhenExit, reading and clearing the same stored
	 * flag.
	 */
	public static void showAdsWhenExit(final Activity activity, boolean isShowDialogConfirm, InterstitialAd inAds, final String devName) {
		if (isEnableAds(activity) && NetworkUtils.isInternetConnected(activity)) {
			ActionSheet actionSheet = new ActionSheet(activity);
			actionSheet.setMessage(activity.getString(R.string.adsMoreSoftware));
			actionSheet.setCancelable(false);
			actionSheet.addActionOk(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (TextUtils.isStringNull(devName)) IntentController.adsMoreApps(activity);
					else IntentController.adsMoreApps(activity, devName);
				}
			});
			actionSheet.show();
			vSaveAdsStatus(activity, false);
		} else if (isShowDialogConfirm && AppSettings.isShowConfirmExit(activity)) {
			DialogController.vDialogExit(activity, inAds);
		} else {
			activity.finish();
		}
	}

	private static void vSaveAdsStatus(Context mContext, boolean isEnable) {
		SharedPreferences set = mContext.getSharedPreferences(TAG, 0);
		set.edit().putBoolean(keyAds, isEnable).commit();
	}

	private static boolean isEnableAds(Context mContext) {
		SharedPreferences set = mContext.getSharedPreferences(TAG, 0);
		// A missing key reads as true, so the sheet can appear on the first exit after install.
		return set.getBoolean(keyAds, true);
	}
}

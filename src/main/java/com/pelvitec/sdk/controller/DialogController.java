/*
 * Builds and shows the exit confirmation dialog, showing a loaded interstitial first if one is
 * passed, and checks whether a dialog fragment tag is free. The newest dialog is kept in a static
 * field that the button listeners read at click time. Choosing don't-show-again writes false to
 * the AppSettings confirm-exit setting. PelvitecAds checks that setting before calling
 * vDialogExit, so later exits finish directly.
 */
package com.pelvitec.sdk.controller;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.pelvitec.sdk.R;
import com.pelvitec.sdk.setting.AppSettings;
import com.pelvitec.sdk.util.DialogUtils;

@SuppressLint({ "InlinedApi", "NewApi" })
public class DialogController {
	private static Dialog dialogExit;

	public static void vDialogExit(final Activity activity, InterstitialAd inAds) {
		// A null or not-yet-loaded interstitial is skipped without waiting, and the dialog is
		// built either way.
		if (inAds != null && inAds.isLoaded()) inAds.show();

		dialogExit = DialogUtils.getNewDialog(activity, android.R.style.Animation_Dialog, false);
		dialogExit.setContentView(R.layout.dialog_exit);
		ColorController.vSetBackgroundColor(activity, dialogExit.findViewById(R.id.layoutParent));

		dialogExit.findViewById(R.id.tvCancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AnimationController.vAnimationClick(v);
				dialogExit.dismiss();
			}
		});

		dialogExit.findViewById(R.id.tvOk).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AnimationController.vAnimationClick(v);
				dialogExit.dismiss();
				activity.finish();
			}
		});

		dialogExit.findViewById(R.id.tvDontShowAgain).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AnimationController.vAnimationClick(v);
				AppSettings.saveShowConfirmExit(activity, false);
				dialogExit.dismiss();
				activity.finish();
			}
		});

		final AdView adView = (AdView) dialogExit.findViewById(R.id.adView);
		// The banner is made visible only after an ad loads; a failed load leaves the visibility
		// the layout gives it.
		adView.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				adView.setVisibility(View.VISIBLE);
			}
		});
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);

		dialogExit.show();
	}

	public static boolean enableShowDialogFragment(FragmentManager fragmentManager, String tagDialogFragment) {
		Fragment df = fragmentManager.findFragmentByTag(tagDialogFragment);
		// Returns true when the manager holds no fragment with this tag, so callers can avoid
		// adding a duplicate.
		return (df == null);
	}
}

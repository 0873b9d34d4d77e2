package com.pelvitec.sdk.controller;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.pelvitec.sdk.R;
import com.pelvitec.sdk.setting.AppSettings;
import com.pelvitec.sdk.view.ActionSheet;

public class InterfaceController {

	/**
	 * Asks the user to confirm a restart. On OK it flips the full-screen setting, finishes the
	 * activity and relaunches the app's launch intent with CLEAR_TOP.
	 */
	public static void confirmFullScreen(final Activity activity) {
		ActionSheet actionSheet = new ActionSheet(activity);
		actionSheet.setMessage(activity.getString(R.string.confirmRestart));

		actionSheet.addAction(activity.getString(android.R.string.ok), new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Toggles the stored value, so true becomes false and false becomes true.
				AppSettings.saveEnableFullScreen(activity, !AppSettings.isEnableFullScreen(activity));
				activity.finish();

				Intent intent = activity.getPackageManager().getLaunchIntentForPackage(activity.getBaseContext().getPackageName());
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				activity.startActivity(intent);
			}
		});

		actionSheet.show();
	}
}

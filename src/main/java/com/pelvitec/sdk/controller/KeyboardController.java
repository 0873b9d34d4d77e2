/*
 * show asks the window to display the soft keyboard; hide relies wholly on the DialogHideKeyboard
 * constructor, since the new instance is not kept.
 */
package com.pelvitec.sdk.controller;

import android.app.Activity;
import android.view.WindowManager;

import com.pelvitec.sdk.dialog.DialogHideKeyboard;

public class KeyboardController {

	public static void show(Activity activity) {
		activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
	}

	public static void hide(Activity activity) {
		new DialogHideKeyboard(activity);
	}
}

/*
 * Copies a non-empty string to the system clipboard and confirms it with a short toast.
 */
package com.pelvitec.sdk.controller;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.os.Build;
import android.text.ClipboardManager;

import com.pelvitec.sdk.R;
import com.pelvitec.sdk.util.AppUtils;
import com.pelvitec.sdk.util.TextUtils;

public class ClipboardController {

	@SuppressLint("NewApi")
	public static void copy(Activity mActivity, String mStr) {
		try {
			if (!TextUtils.isStringNull(mStr)) {

				// Below API 11 only the older text ClipboardManager exists; newer versions get a
				// plain-text ClipData labelled with the app name.
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
					ClipboardManager clipboard = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
					clipboard.setText(mStr);
				} else {
					android.content.ClipboardManager clipboard = (android.content.ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
					ClipData clip = ClipData.newPlainText(AppUtils.getAppName(mActivity), mStr);
					clipboard.setPrimaryClip(clip);
				}

				ToastController.toastShort(mActivity, mActivity.getString(R.string.copiedToClipboard));
			}
		} catch (Exception e) {
			// Any failure is printed and swallowed, so the toast is skipped and the caller sees no
			// error.
			e.printStackTrace();
		}
	}
}

package com.pelvitec.sdk.controller;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvitec.sdk.R;
import com.pelvitec.sdk.util.JSONUtils;

import org.json.JSONObject;

/**
 * The toast view is inflated with no parent, which the lint check flags, so the warning is
 * suppressed for the class.
 */
@SuppressLint("InflateParams")
public class ToastController {
	/**
	 * Shows msg in the custom ui_toast layout, centred on screen, for the short duration.
	 */
	public static void toastShort(Activity a, String msg) {
		// inflate the layout we made for the toast
		View layout = a.getLayoutInflater().inflate(R.layout.ui_toast, null);

		// set the text in the toast
		TextView text = (TextView) layout.findViewById(R.id.tvToast);
		text.setText(msg);

		// A custom view needs a Toast built directly, since makeText would use the platform layout
		// instead.
		Toast toast = new Toast(a);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setView(layout);
		toast.show();
	}

	/**
	 * Same as toastShort, but stays up for the long duration.
	 */
	public static void toastLong(Activity a, String msg) {
		// inflate the layout we made for the toast
		View layout = a.getLayoutInflater().inflate(R.layout.ui_toast, null);

		// set the text in the toast
		TextView text = (TextView) layout.findViewById(R.id.tvToast);
		text.setText(msg);

		Toast toast = new Toast(a);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.setDuration(Toast.LENGTH_LONG);
		toast.setView(layout);
		toast.show();
	}
	
	/**
	 * Toast short for error cannot connect to the server
	 * @param a
	 */
	public static void toastCannotConnectToServer(Activity a) {
		// Each of these wrappers shows a string resource for the short duration.
		toastShort(a, a.getString(R.string.errorCannotConnectToServer));
	}
	
	public static void toastNoInternet(Activity a) {
		toastShort(a, a.getString(R.string.errorNoInternet));
	}
	
	public static void toastSDCardNotOK(Activity a) {
		toastShort(a, a.getString(R.string.errorSDCard));
	}
	
	public static void toastErrorGeneral(Activity a) {
		toastShort(a, a.getString(R.string.errorGeneral));
	}
	
	/**
	 * Toast the message taken from the jsonObject by {@link JSONUtils#getMessage(JSONObject)}
	 * @param a
	 * @param jsonObject
	 */
	public static void toastJSONMessage(Activity a, JSONObject jsonObject) {
		// Whatever JSONUtils.getMessage returns for this object is shown as the text.
		toastShort(a, JSONUtils.getMessage(jsonObject));
	}
}

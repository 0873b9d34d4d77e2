/*
 * Static helpers that paint views and tint images with the user's app color from AppSettings, with
 * fixed resource colors, or with colors the caller supplies. The app color is read on each call,
 * so views styled earlier keep the old color until they are styled again. changeAppColor only
 * opens the picker.
 */
package com.pelvitec.sdk.controller;

import android.app.Activity;
import android.content.Context;
import android.graphics.PorterDuff;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvitec.sdk.R;
import com.pelvitec.sdk.setting.AppSettings;
import com.pelvitec.sdk.view.ActionSheetColorPicker;

public class ColorController {

	/*
		Change App Color
	 */
	public static void changeAppColor(Activity activity) {
		// The picker is configured by setChangeAppColor before it is shown.
		ActionSheetColorPicker actionSheet = new ActionSheetColorPicker(activity);
		actionSheet.setChangeAppColor();
		actionSheet.show();
	}

	/*
		Set Background Color
	 */
	public static void vSetBackgroundColor(Activity activity, View view) {
		view.setBackgroundColor(AppSettings.getAppColor(activity));
	}

	public static void vSetBackgroundBody(Activity activity, View view) {
		view.setBackgroundColor(activity.getResources().getColor(R.color.backgr));
	}

	/**
	 * Here color is a ready ARGB value applied as is, unlike the int passed to vSetTintColor,
	 * which is a resource id.
	 */
	public static void vSetBackgroundColor(Activity activity, View view, int color) {
		view.setBackgroundColor(color);
	}

	/*
		Set Color Button
	 */
	public static void setColorButton(Context context, Button button) {
		button.setTextColor(AppSettings.getAppColor(context));
	}

	/*
		Set Color Hint Text
	 */
	@SuppressWarnings("deprecation")
	public static void vSetColorHint(Context context, EditText editText) {
		// getColor(int) is deprecated from API 23, hence the suppression.
		editText.setHintTextColor(context.getResources().getColor(R.color.gray));
	}

	/*
		Set Color Tint ImageView
	 */
	public static void vSetTintColor(Context context, ImageView imageView, int color) {
		// color is a color resource id resolved through getResources, so an ARGB value such as
		// 0xFFFF0000 throws Resources.NotFoundException; SRC_IN keeps the image's alpha shape and
		// fills it with that color.
		imageView.setColorFilter(context.getResources().getColor(color), PorterDuff.Mode.SRC_IN);
	}

	public static void vSetTintColor(Context context, ImageButton imageButton, int color) {
		imageButton.setColorFilter(context.getResources().getColor(color), PorterDuff.Mode.SRC_IN);
	}

	public static void vSetTintColor(Context context, ImageView imageView) {
		imageView.setColorFilter(AppSettings.getAppColor(context), PorterDuff.Mode.SRC_IN);
	}

	public static void vSetTintColor(Context context, ImageButton imageButton) {
		imageButton.setColorFilter(AppSettings.getAppColor(context), PorterDuff.Mode.SRC_IN);
	}

	/**
	 * A TextView gets no color filter here; the app color goes to its text instead.
	 */
	public static void vSetTintColor(Context context, TextView textView) {
		textView.setTextColor(AppSettings.getAppColor(context));
	}

	public static void vSetTintColorWhite(Context context, ImageView imageView) {
		imageView.setColorFilter(context.getResources().getColor(R.color.white), PorterDuff.Mode.SRC_IN);
	}

	public static void vSetTintColorGray(Context context, ImageView imageView) {
		imageView.setColorFilter(context.getResources().getColor(R.color.gray), PorterDuff.Mode.SRC_IN);
	}

	/**
	 * colorCode is a raw ARGB int, used directly with no resource lookup.
	 */
	public static void vSetTintColorCustom(ImageView imageView, int colorCode) {
		imageView.setColorFilter(colorCode, PorterDuff.Mode.SRC_IN);
	}

}

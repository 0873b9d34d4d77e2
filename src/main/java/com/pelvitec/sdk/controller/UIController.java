/*
 * Four overloads style a screen header the same way: the header view gets its background color and
 * each icon its white tint through ColorController, then each icon gets its image and click
 * listener, and the title is set last. Two overloads set up only a left icon and two set up left
 * and right icons. The title comes either from the given string or, in the overloads without one,
 * from AppUtils.getAppName.
 */
package com.pelvitec.sdk.controller;

import android.app.Activity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvitec.sdk.util.AppUtils;

public class UIController {
	/**
	 * Single-icon header with a caller-supplied title; the left icon's click listener is the only
	 * action it wires.
	 */
	public static void vSetupUIParent(Activity a, View viewHeader, ImageView ivLeft, int resIdLeft, OnClickListener clickLeft, TextView tvTitle, String title) {
		// header and icon
		ColorController.vSetBackgroundColor(a, viewHeader);
		ColorController.vSetTintColorWhite(a, ivLeft);
		
		// image resources
		ivLeft.setImageResource(resIdLeft);
		
		// listener icons
		ivLeft.setOnClickListener(clickLeft);

		// title
		tvTitle.setText(title);
	}
	
	/**
	 * Same steps as the single-icon form, with the right icon tinted, given its image and given
	 * its own click listener beside the left one.
	 */
	public static void vSetupUIParent(Activity a, View viewHeader, ImageView ivLeft, int resIdLeft, OnClickListener clickLeft, ImageView ivRight, int resIdRight, OnClickListener clickRight, TextView tvTitle, String title) {
		// header and icon
		ColorController.vSetBackgroundColor(a, viewHeader);
		ColorController.vSetTintColorWhite(a, ivLeft);
		ColorController.vSetTintColorWhite(a, ivRight);
		
		// image resources
		ivLeft.setImageResource(resIdLeft);
		
		// listener icons
		ivLeft.setOnClickListener(clickLeft);

		// image resources
		ivRight.setImageResource(resIdRight);
		
		// listener icons
		ivRight.setOnClickListener(clickRight);

		// title
		tvTitle.setText(title);
	}
	
	/**
	 * Without a title argument the title falls back to the application name from
	 * AppUtils.getAppName, so the header still shows text.
	 */
	public static void vSetupUIParent(Activity a, View viewHeader, ImageView ivLeft, int resIdLeft, OnClickListener clickLeft, TextView tvTitle) {
		// header and icon
		ColorController.vSetBackgroundColor(a, viewHeader);
		ColorController.vSetTintColorWhite(a, ivLeft);
		
		// image resources
		ivLeft.setImageResource(resIdLeft);

		// listener icons
		ivLeft.setOnClickListener(clickLeft);

		// title
		tvTitle.setText(AppUtils.getAppName(a));		
	}
	
	/**
	 * Two-icon header whose title is the application name, the same fallback as the single-icon
	 * form without a title.
	 */
	public static void vSetupUIParent(Activity a, View viewHeader, ImageView ivLeft, int resIdLeft, OnClickListener clickLeft, ImageView ivRight, int resIdRight, OnClickListener clickRight, TextView tvTitle) {
		// header and icon
		ColorController.vSetBackgroundColor(a, viewHeader);
		ColorController.vSetTintColorWhite(a, ivLeft);
		ColorController.vSetTintColorWhite(a, ivRight);

		// image resources
		ivLeft.setImageResource(resIdLeft);
		
		// listener icons
		ivLeft.setOnClickListener(clickLeft);

		// image resources
		ivRight.setImageResource(resIdRight);
		
		// listener icons
		ivRight.setOnClickListener(clickRight);
		
		// title
		tvTitle.setText(AppUtils.getAppName(a));
	}
}

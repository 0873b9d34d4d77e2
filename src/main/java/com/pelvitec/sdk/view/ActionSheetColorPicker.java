/*
 * Shows a bottom sheet with a holo color picker and reports the outcome through
 * OnColorPickedListener: OK reports the picker's color, while cancel and taps outside the panel
 * report defaultColor. In app-color mode, set by setChangeAppColor, the picker starts from the
 * saved app color, uses a value bar instead of the SV bar, and offers a reset row. In that mode,
 * OK asks through an ActionSheet before saving the color and restarting the activity. The dialog
 * and all rows are built on the first show(), and later calls reuse them.
 */
package com.pelvitec.sdk.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.larswerkman.holocolorpicker.ColorPicker;
import com.larswerkman.holocolorpicker.ColorPicker.OnColorChangedListener;
import com.larswerkman.holocolorpicker.SVBar;
import com.larswerkman.holocolorpicker.ValueBar;
import com.pelvitec.sdk.R;
import com.pelvitec.sdk.controller.AnimationController;
import com.pelvitec.sdk.setting.AppSettings;
import com.pelvitec.sdk.util.DialogUtils;

@SuppressLint("InflateParams")
public class ActionSheetColorPicker {
	private Dialog dialog;
	private Activity activity;
	private View contentView;
	private LinearLayout llAction;
	private boolean isChangeAppColor = false;
	/**
	 * Holds the picker's starting color and the value sent to onPickCancel; it defaults to white.
	 */
	private int defaultColor = Color.WHITE;
	private OnColorChangedListener onColorChangedListener;
	private OnColorPickedListener onColorPickedListener;

	public interface OnColorPickedListener {
		void onPickSuccess(int selectedColor);
		void onPickCancel(int firstColor);
	}

	public ActionSheetColorPicker(Activity activity) {
		this.activity = activity;
		contentView = LayoutInflater.from(activity).inflate(R.layout.action_sheet_bottom, null);
		llAction = (LinearLayout) contentView.findViewById(R.id.llAction);
		llAction.setBackgroundColor(AppSettings.getAppColor(activity));
		contentView.findViewById(R.id.v2).setBackgroundColor(AppSettings.getAppColor(activity));
		// Tapping the area around the panel counts as cancel. Because this handler is set in the
		// constructor, it is active in both modes.
		contentView.findViewById(R.id.rlParent).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (onColorPickedListener != null) {
					onColorPickedListener.onPickCancel(defaultColor);
				}
			}
		});
	}
	
	public void setChangeAppColor() {
		this.isChangeAppColor = true;
	}
	
	/**
	 * show() reads this only on its first call. Later changes still alter what onPickCancel
	 * reports, but not the picker's starting color.
	 */
	public void setDefaultColor(int defaultColor) {
		this.defaultColor = defaultColor;
	}
	
	/**
	 * Passed to the ColorPicker only when show() first builds it, so it must be set before then.
	 */
	public void setOnColorChangeListener(OnColorChangedListener onColorChangedListener) {
		this.onColorChangedListener = onColorChangedListener;
	}
	
	public void setOnColorPickedListener(OnColorPickedListener onColorPickedListener) {
		this.onColorPickedListener = onColorPickedListener;
	}

	/**
	 * Builds the sheet on the first call; a second call shows the same sheet again.
	 */
	public void show() {
		if (dialog != null) {
			dialog.show();
			return;
		}
		final ColorPicker colorPicker;
		ViewGroup viewGroupColorPicker = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.action_sheet_color_picker, null);
		colorPicker = (ColorPicker)viewGroupColorPicker.findViewById(R.id.colorPicker);
		SVBar svBar = (SVBar)viewGroupColorPicker.findViewById(R.id.svBar);
		ValueBar valueBar = (ValueBar) viewGroupColorPicker.findViewById(R.id.valueBar);
		if (!isChangeAppColor) {
			colorPicker.addSVBar(svBar);
			valueBar.setVisibility(View.GONE);
		} else {
			colorPicker.addValueBar(valueBar);
			svBar.setVisibility(View.GONE);
			// In app-color mode, the saved app color replaces any setDefaultColor value, so cancel
			// reports that color.
			this.defaultColor = AppSettings.getAppColor(activity);
		}
		colorPicker.setColor(this.defaultColor);
		// Setting the old center color as well shows the starting color in the picker's center
		// next to the current choice.
		colorPicker.setOldCenterColor(this.defaultColor);
		colorPicker.setOnColorChangedListener(onColorChangedListener);
		llAction.addView(viewGroupColorPicker);

		ViewGroup vAction = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.action_sheet_button, null);
		TextView tvAction = ((TextView) vAction.findViewById(R.id.tv));
		tvAction.setText(activity.getString(android.R.string.ok));
		llAction.addView(vAction);
		vAction.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				AnimationController.vAnimationClick(v);
				if (!isChangeAppColor) {
					dialog.dismiss();
					if (onColorPickedListener != null) {
						onColorPickedListener.onPickSuccess(colorPicker.getColor());
					}
				}
				else {
					// Choosing the color that is already saved just closes the sheet. A different
					// color opens a confirmation sheet over this one, and this sheet stays open if
					// that confirmation is cancelled.
					if (colorPicker.getColor() != AppSettings.getAppColor(activity))
					{
						final ActionSheet action = new ActionSheet(activity);
						action.setMessage(activity.getString(R.string.confirmRestart));
						action.addAction(activity.getString(android.R.string.ok), new OnClickListener() {
							@Override
							public void onClick(View v) {
								// The color is stored before the activity is finished and
								// relaunched with its current intent; onPickSuccess is never
								// called in this mode.
								AppSettings.saveAppColor(activity, colorPicker.getColor());
								Intent i = activity.getIntent();
								activity.finish();
								activity.startActivity(i);
							}
						});
						action.show();	
					} else dialog.dismiss();
				}
			}
		});
		
		if (isChangeAppColor) {
			ViewGroup viewGroupActionDefault = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.action_sheet_button, null);
			TextView tvActionDefault = ((TextView) viewGroupActionDefault.findViewById(R.id.tv));
			tvActionDefault.setText(activity.getString(R.string.resetDefault));
			llAction.addView(viewGroupActionDefault);
			viewGroupActionDefault.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					AnimationController.vAnimationClick(v);
					// Reset only moves the picker to AppSettings.defaultColor; nothing is saved
					// until OK is pressed and the restart is confirmed.
					colorPicker.setColor(AppSettings.defaultColor);
				}
			});
		}
		
		// cancel
		ViewGroup vc = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.action_sheet_cancel, null);
		vc.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				AnimationController.vAnimationClick(v);
				dialog.dismiss();
				
				// Reports defaultColor rather than the picker's current color, so the caller gets
				// back the color the sheet started from.
				if (onColorPickedListener != null) {
					onColorPickedListener.onPickCancel(defaultColor);
				}
			}
		});
		llAction.addView(vc);
		
		DisplayMetrics metrics = new DisplayMetrics();
		Rect rect = new Rect();
		WindowManager windowManager = activity.getWindowManager();
		windowManager.getDefaultDisplay().getMetrics(metrics);
		activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
		dialog = DialogUtils.getNewDialogTransparent(activity, R.style.dialogAnimSlideUpDown);
		dialog.setContentView(contentView);
		dialog.getWindow().setGravity(Gravity.BOTTOM);
		dialog.getWindow().getAttributes().width = metrics.widthPixels;
		// Sized like ActionSheet: full width, and a height equal to the display height minus the
		// visible frame's top, for example 2560 minus 96 gives 2464. Unlike ActionSheet, this
		// sheet sets no cancelable flag and no dismiss listener.
		dialog.getWindow().getAttributes().height = metrics.heightPixels - rect.top;
		dialog.show();
	}
	
	/**
	 * Adds a title row. If called before the first show(), the title sits above the picker; if
	 * called afterwards, it lands below the cancel row.
	 */
	public void setTitle(String title) {
		ViewGroup v = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.action_sheet_title, null);
		TextView tvTitle = (TextView) v.findViewById(R.id.tv);
		tvTitle.setText(title);
		llAction.addView(v);
	}
}

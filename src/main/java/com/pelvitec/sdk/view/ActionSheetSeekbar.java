/*
 * Builds and shows a bottom-anchored dialog holding an optional title, a white-tinted SeekBar, an
 * OK row and a cancel row. OK reports the bar's current progress through
 * OnSeekbarPickedListener.onPickSuccess, while cancel or a tap on the surrounding area reports the
 * stored default through onPickCancel. Max, default progress and the change listener are read only
 * when show() first builds the sheet, and later calls reopen the same dialog. The dialog is held
 * per instance, so each sheet dismisses only itself.
 */
package com.pelvitec.sdk.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.pelvitec.sdk.R;
import com.pelvitec.sdk.controller.AnimationController;
import com.pelvitec.sdk.setting.AppSettings;
import com.pelvitec.sdk.util.AndroidUtils;
import com.pelvitec.sdk.util.DialogUtils;

@SuppressLint({ "InflateParams", "NewApi" })
public class ActionSheetSeekbar {

	private Activity activity;
	private View mContentView;
	private LinearLayout llAction;
	private View v2;
	private TextView tvAction;
	private ViewGroup vAction;
	private int maxProgress;
	private int defaultProgress;
	private OnSeekbarPickedListener onSeekbarPickedListener;
	private SeekBar.OnSeekBarChangeListener onSeekBarChangeListener;

	public ActionSheetSeekbar(Activity activity) {
		this.activity = activity;
		this.mContentView = LayoutInflater.from(activity).inflate(R.layout.action_sheet_bottom, null);
		llAction = (LinearLayout) mContentView.findViewById(R.id.llAction);
		llAction.setBackgroundColor(AppSettings.getAppColor(activity));
		v2 = mContentView.findViewById(R.id.v2);
		v2.setBackgroundColor(AppSettings.getAppColor(activity));

		mContentView.findViewById(R.id.rlParent).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A tap on the area around the sheet counts as cancel and hands back the starting
				// value, not the bar's position.
				mDialog.dismiss();
				if (onSeekbarPickedListener != null) {
					onSeekbarPickedListener.onPickCancel(defaultProgress);
				}
			}
		});
	}

	public void setMaxProgress(int maxProgress) {
		this.maxProgress = maxProgress;
	}

	public void setDefaultProgress(int defaultProgress) {
		this.defaultProgress = defaultProgress;
	}

	public void setOnSeekbarChange(SeekBar.OnSeekBarChangeListener onSeekBarChangeListener) {
		this.onSeekBarChangeListener = onSeekBarChangeListener;
	}

	public void setSeekbarPickedListener(OnSeekbarPickedListener onSeekbarPickedListener) {
		this.onSeekbarPickedListener = onSeekbarPickedListener;
	}

	// A second call shows the same sheet again.
	public void show() {
		if (mDialog != null) {
			mDialog.show();
			return;
		}
		ViewGroup ve = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.action_sheet_seekbar, null);
		final SeekBar sb = (SeekBar) ve.findViewById(R.id.sb);
		// The thumb is tinted only where the running version is at least JELLY_BEAN; the progress
		// track is tinted on every version.
		if (AndroidUtils.getOSVersion() >= Build.VERSION_CODES.JELLY_BEAN) {
			sb.getThumb().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
		}
		sb.getProgressDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);

		// Max is set before progress so the default is not clamped against the bar's previous max,
		// e.g. with max 200 and default 150, setting progress first against a max of 100 would
		// leave the bar at 100.
		sb.setMax(maxProgress);
		sb.setProgress(defaultProgress);
		// Gives the caller live updates while dragging, separate from the final pick reported by
		// OK or cancel.
		sb.setOnSeekBarChangeListener(onSeekBarChangeListener);
		llAction.addView(ve);

		vAction = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.action_sheet_button, null);
		tvAction = (TextView) vAction.findViewById(R.id.tv);
		tvAction.setText(activity.getString(android.R.string.ok));
		llAction.addView(vAction);
		vAction.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				AnimationController.vAnimationClick(v);
				mDialog.dismiss();
				if (onSeekbarPickedListener != null) {
					onSeekbarPickedListener.onPickSuccess(sb.getProgress());
				}
			}
		});

		ViewGroup vc = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.action_sheet_cancel, null);
		vc.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				AnimationController.vAnimationClick(v);
				mDialog.dismiss();
				if (onSeekbarPickedListener != null) {
					// Reports defaultProgress whatever the bar shows, so a caller that applied
					// live changes can return to the starting value.
					onSeekbarPickedListener.onPickCancel(defaultProgress);
				}
			}
		});
		llAction.addView(vc);

		DisplayMetrics metrics = new DisplayMetrics();
		Rect rect = new Rect();
		WindowManager windowManager = activity.getWindowManager();
		windowManager.getDefaultDisplay().getMetrics(metrics);
		activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);

		mDialog = DialogUtils.getNewDialogTransparent(activity, R.style.dialogAnimSlideUpDown);
		mDialog.setContentView(mContentView);
		mDialog.getWindow().setGravity(Gravity.BOTTOM);
		mDialog.getWindow().getAttributes().width = metrics.widthPixels;
		// The height leaves out the space above the visible frame, e.g. a 1920 pixel display with
		// rect.top of 72 gives 1848 pixels.
		mDialog.getWindow().getAttributes().height = metrics.heightPixels - rect.top;

		mDialog.show();

	}

	// The title is appended to llAction, so it appears above the seekbar only when called before
	// the first show().
	public void setTitle(String title) {
		ViewGroup view = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.action_sheet_title, null);
		TextView tvTitle = (TextView) view.findViewById(R.id.tv);
		tvTitle.setText(title);
		llAction.addView(view);
	}

	public interface OnSeekbarPickedListener {
		public void onPickSuccess(int pick);

		/**
		 * Receives the default progress set before show(), not the position the bar was dragged
		 * to.
		 */
		public void onPickCancel(int pick);
	}

	// Null until the first show(), which uses it to tell building from reopening; all three
	// dismissing handlers use it, so they assume show() has run.
	private Dialog mDialog;

}

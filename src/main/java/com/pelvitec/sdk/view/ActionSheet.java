/*
 * Builds a bottom-anchored dialog sheet whose rows are inflated views appended to llAction in call
 * order. setTitle, setMessage and the addAction variants add rows; show() adds the cancel row
 * last, then creates and shows the dialog once. Action rows run their handler, play a click
 * animation and dismiss the dialog. The dialog field stays null until the first show(), so
 * dismiss() and every row click depend on show() having run. Any dismissal reaches the optional
 * OnDismissActionSheetListener.
 */
package com.pelvitec.sdk.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvitec.sdk.R;
import com.pelvitec.sdk.controller.AnimationController;
import com.pelvitec.sdk.setting.AppSettings;
import com.pelvitec.sdk.util.DialogUtils;
import com.pelvitec.sdk.util.TextUtils;

@SuppressLint("InflateParams")
public class ActionSheet {
	private boolean hideCancelButton = false;
	private boolean isCancelable = true;
	private Dialog dialog;
	private Activity activity;
	private View contentView;
	private String buttonCancelText = "";
	private LinearLayout llAction;
	private OnDismissActionSheetListener onDismissActionSheetListener;
	/**
	 * Set by setTitle and setMessage; updateTitle and updateMessage reuse these views, so the
	 * matching setter must be called first.
	 */
	public TextView tvTitle;
	public TextView tvMessage;
	private View divider;
	
	public interface OnDismissActionSheetListener {
		public void onDismissActionSheet();
	}
	
	/**
	 * Both llAction and the divider take the saved app color, which setColor can later replace.
	 */
	public ActionSheet(Activity activity) {
		this.activity = activity;
		this.hideCancelButton = false;
		this.isCancelable = true;
		contentView = LayoutInflater.from(activity).inflate(R.layout.action_sheet_bottom, null);
		llAction = (LinearLayout) contentView.findViewById(R.id.llAction);
		llAction.setBackgroundColor(AppSettings.getAppColor(activity));
		divider = contentView.findViewById(R.id.v2);
		divider.setBackgroundColor(AppSettings.getAppColor(activity));
	}

	public void setCancelable (boolean trueOrFalse) {
		this.isCancelable = trueOrFalse;
	}

	public void hideCancelButton() {
		this.hideCancelButton = true;
	}
	
	/**
	 * This text is read only while show() builds the sheet, so it must be set before the first
	 * show(). While TextUtils.isStringNull reports it as null, the layout's own cancel text is
	 * kept.
	 */
	public void setButtonCancelText(String msg) {
		this.buttonCancelText = msg;
	}
	
	public void setButtonCancelTextOK() {
		this.buttonCancelText = activity.getString(android.R.string.ok);
	}
	
	public void setProcessing() {
		this.buttonCancelText = activity.getString(R.string.processing);
	}
	
	public void dismiss() {
		dialog.dismiss();
	}
	
	public void setColor(int color) {
		llAction.setBackgroundColor(color);
		divider.setBackgroundColor(color);
	}
	
	public void setTitle(String title) {
		ViewGroup view = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.action_sheet_title, null);
		tvTitle = ((TextView) view.findViewById(R.id.tv));
		tvTitle.setText(title);
		llAction.addView(view);
	}
	
	public void updateTitle(String title) {
		tvTitle.setText(title);
	}
	
	/**
	 * Uses the button layout with bold text but no click listener, so the message row looks like
	 * an action yet does nothing on tap.
	 */
	public void setMessage(String msg) {
		ViewGroup view = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.action_sheet_button, null);
		tvMessage = ((TextView) view.findViewById(R.id.tv));
		tvMessage.setTypeface(null, Typeface.BOLD);
		tvMessage.setText(msg);
		llAction.addView(view);
	} 
	
	public void updateMessage(String msg) {
		tvMessage.setText(msg);
	}
	
	public void setOnDismissActionSheetListener(OnDismissActionSheetListener onDismissActionSheetListener) {
		this.onDismissActionSheetListener = onDismissActionSheetListener;
	}
	public void addAction(String actionStr, final OnClickListener handler) {
		ViewGroup view = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.action_sheet_button, null);
		TextView actionView = ((TextView) view.findViewById(R.id.tv));
		actionView.setText(actionStr);
		// The click runs the caller's handler first, then the animation, then dismissal, so the
		// handler runs while the sheet is still showing.
		view.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				handler.onClick(v);
				AnimationController.vAnimationClick(v);
				dialog.dismiss();
			}
		});
		llAction.addView(view);
	}

	/**
	 * Same click flow as addAction, but with the action_sheet_ok layout, which supplies its own
	 * text.
	 */
	public void addActionOk(final OnClickListener handler) {
		ViewGroup view = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.action_sheet_ok, null);
		view.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				handler.onClick(v);
				AnimationController.vAnimationClick(v);
				dialog.dismiss();
			}
		});
		llAction.addView(view);
	}

	public void addAction(String actionStr, final OnClickListener handler, boolean isEnable) {
		ViewGroup view = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.action_sheet_button, null);
		TextView actionView = ((TextView) view.findViewById(R.id.tv));
		actionView.setText(actionStr);
		// A disabled row gets no listener and is drawn in the whiteAlpha color; tapping it neither
		// calls the handler nor dismisses the sheet.
		if (isEnable) {
			view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					handler.onClick(v);
					AnimationController.vAnimationClick(v);
					dialog.dismiss();
				}
			});
		} else {
			actionView.setTextColor(activity.getResources().getColor(R.color.whiteAlpha));
		}
		llAction.addView(view);
	}
	
	public void addAction(Context context, String actionStr, final OnClickListener handler, boolean isEnable, String font) {
		ViewGroup view = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.action_sheet_button, null);
		TextView actionView = ((TextView) view.findViewById(R.id.tv));
		// font is an asset path, and the typeface is loaded from context's assets on every call;
		// the row itself is still inflated from activity.
		Typeface type = Typeface.createFromAsset(context.getAssets(),font); 
		actionView.setTypeface(type);
		actionView.setText(actionStr);
		if (isEnable) {
			view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					handler.onClick(v);
					AnimationController.vAnimationClick(v);
					dialog.dismiss();
				}
			});
		} else {
			actionView.setTextColor(activity.getResources().getColor(R.color.whiteAlpha));
		}
		llAction.addView(view);
	}
	
	/**
	 * Builds the sheet on the first call; a second call shows the same sheet again.
	 */
	public void show() {
		// Rows added after the first show() land below the cancel row, because the cancel row and
		// the dialog are built only once, below.
		if (dialog != null) {
			dialog.show();
			return;
		}
		if (!hideCancelButton) {
			ViewGroup view = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.action_sheet_cancel, null);
			view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					AnimationController.vAnimationClick(v);
					dialog.dismiss();
				}
			});
			if (!TextUtils.isStringNull(buttonCancelText)) {
				TextView tvCancel = (TextView) view.findViewById(R.id.tvCancel);
				tvCancel.setText(buttonCancelText);
			}
			llAction.addView(view);
		}
		DisplayMetrics metrics = new DisplayMetrics();
		Rect rect = new Rect();
		WindowManager windowManager = activity.getWindowManager();
		windowManager.getDefaultDisplay().getMetrics(metrics);
		activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
		dialog = DialogUtils.getNewDialogTransparent(activity, R.style.dialogAnimSlideUpDown);
		dialog.setContentView(contentView);
		dialog.getWindow().setGravity(Gravity.BOTTOM);
		dialog.getWindow().getAttributes().width = metrics.widthPixels;
		// Height fills the display minus the visible frame's top. For a 1920-pixel-high display
		// with rect.top at 72, that gives 1848 pixels, which leaves the status bar uncovered.
		dialog.getWindow().getAttributes().height = metrics.heightPixels - rect.top;
		// setCancelable governs the back press, while taps on the surrounding rlParent area are
		// wired separately and only when the sheet is cancelable.
		dialog.setCancelable(isCancelable);
		if (isCancelable) {
			contentView.findViewById(R.id.rlParent).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
		}
		// Fires on every dismissal path: action rows, the cancel row, an outside tap, the back
		// press and dismiss().
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				if (onDismissActionSheetListener != null)
					onDismissActionSheetListener.onDismissActionSheet();
			}
		});
		dialog.show();
	}	
}

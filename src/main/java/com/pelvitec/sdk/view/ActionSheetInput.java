/*
 * Builds and shows a top-anchored dialog that asks for one line of text, reporting the text to an
 * OnClickOkListener when the action button or Enter is pressed. Setters only store values or
 * append views, and show() reads them once to build the sheet, so configuration must come first.
 * Inside show(), the empty-input watcher, setEnabledAction and setLoading all change the same
 * action view, and so does the Enter handler's check of its enabled state. The per-instance dialog
 * lets a second show() reuse the built sheet, and the static copy lets dismiss() close the latest
 * shown sheet from anywhere.
 */
package com.pelvitec.sdk.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvitec.sdk.R;
import com.pelvitec.sdk.controller.AnimationController;
import com.pelvitec.sdk.controller.KeyboardController;
import com.pelvitec.sdk.setting.AppSettings;
import com.pelvitec.sdk.util.DialogUtils;
import com.pelvitec.sdk.util.TextUtils;

@SuppressLint("InflateParams")
public class ActionSheetInput {

	private Activity activity;
	private View mContentView;
	private LinearLayout llAction;
	private View v2;
	private String actionName = "";
	private TextView tvAction;
	private ViewGroup vAction;
	private boolean enableCheckNull = true;
	private OnClickOkListener onClickOkListener;
	private int maxLines = 5;
	private String hint = "";
	private String defaultText = "";
	private boolean isInputTypeNumber = false;
	private boolean isInputTypePassword = false;
	private boolean selectAllOnFocus = false;
	private OnDismissActionSheetInputListener mOnDismissActionSheetInputListener;

	public ActionSheetInput(Activity activity) {
		this.activity = activity;
		this.mContentView = LayoutInflater.from(activity).inflate(R.layout.action_sheet, null);
		llAction = (LinearLayout) mContentView.findViewById(R.id.llAction);
		llAction.setBackgroundColor(AppSettings.getAppColor(activity));
		v2 = mContentView.findViewById(R.id.v2);
		v2.setBackgroundColor(AppSettings.getAppColor(activity));

		mContentView.findViewById(R.id.rlParent).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	/**
	 * set text on sheet button
	 *
	 * @param actionName
	 */
	public void setActionName(String actionName) {
		this.actionName = actionName;
	}

	/**
	 * add custom text on sheet
	 *
	 * @param msg
	 */
	public void setMessage(String msg) {
		// The view is appended to llAction, so calling this before show() places the message ahead
		// of the input, action and cancel rows that show() appends.
		ViewGroup view = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.action_sheet_button, null);
		TextView tv = (TextView) view.findViewById(R.id.tv);
		tv.setTypeface(null, Typeface.BOLD);
		tv.setText(msg);
		llAction.addView(view);
	}

	/**
	 * set text hint for editText
	 *
	 * @param hint
	 */
	public void setHint(String hint) {
		this.hint = hint;
	}

	/**
	 * set default text value for editText
	 *
	 * @param defaultText
	 */
	public void setDefaultText(String defaultText) {
		this.defaultText = defaultText;
	}

	/**
	 * set max lines for editText
	 *
	 * @param maxLines
	 */
	public void setMaxLines(int maxLines) {
		this.maxLines = maxLines;
	}

	/**
	 * set inputType of editText default for number input
	 */
	public void setInputTypeNumber() {
		this.isInputTypeNumber = true;
	}

	/**
	 * set inputType of editText default for password input
	 */
	public void setInputTypePassword() {
		this.isInputTypePassword = true;
	}

	/**
	 * check editText input null or not for enable sheet button
	 *
	 * @param enableCheckNull
	 */
	public void setCheckNull(boolean enableCheckNull) {
		this.enableCheckNull = enableCheckNull;
	}

	public void setOnClickOkListener(OnClickOkListener onClickOkListener) {
		this.onClickOkListener = onClickOkListener;
	}

	public void setSelectAllOnFocus(boolean b) {
		this.selectAllOnFocus = b;
	}

	/**
	 * Setters must be called before this, since their values are read only here; onClickOkListener
	 * must be set or pressing OK or Enter throws. A second call shows the same sheet again.
	 */
	public void show() {
		// An existing dialog still holds its views and listeners, so it is reopened rather than
		// inflating a second set of rows into llAction; the static field is pointed back at it so
		// dismiss() reaches this sheet.
		if (dialog != null) {
			mDialog = dialog;
			dialog.show();
			return;
		}
		ViewGroup ve = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.action_sheet_input, null);
		final EditText et = (EditText) ve.findViewById(R.id.et);
		et.setHintTextColor(activity.getResources().getColor(R.color.whiteAlpha));
		et.setHint(hint);
		et.setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, android.view.KeyEvent event) {
				boolean handled = false;
				if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
					// Enter submits like the action button, so not while the empty-input check or
					// setLoading has disabled it.
					if (vAction.isEnabled()) {
						dialog.dismiss();
						onClickOkListener.onClickOk(et.getText().toString());
					}
					// The key is reported as handled even when the button is disabled, so Enter
					// never falls through to the EditText.
					handled = true;
				}
				return handled;
			}
		});
		// Number takes precedence: if both setInputTypeNumber and setInputTypePassword were
		// called, only the phone keypad is applied.
		if (isInputTypeNumber) {
			et.setInputType(InputType.TYPE_CLASS_PHONE);
		} else if (isInputTypePassword) {
			et.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		}
		et.setMaxLines(maxLines);
		llAction.addView(ve);

		vAction = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.action_sheet_button, null);
		tvAction = (TextView) vAction.findViewById(R.id.tv);
		tvAction.setText(TextUtils.isStringNull(actionName) ? activity.getString(android.R.string.ok) : actionName);
		llAction.addView(vAction);
		// The button starts disabled because the text is still empty here; the watcher added below
		// decides its state from then on.
		if (enableCheckNull) {
			setEnabledAction(false);
		}
		vAction.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				AnimationController.vAnimationClick(v);
				dialog.dismiss();
				onClickOkListener.onClickOk(et.getText().toString());
			}
		});

		ViewGroup vc = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.action_sheet_cancel, null);
		vc.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				AnimationController.vAnimationClick(v);
				dialog.dismiss();
			}
		});
		llAction.addView(vc);

		if (enableCheckNull) {
			TextWatcher tw = new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					// Re-evaluated on every edit, so clearing the field disables the button again
					// and typing re-enables it.
					if (!TextUtils.isStringNull(et.getText().toString())) {
						setEnabledAction(true);
					} else {
						setEnabledAction(false);
					}
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {
				}
			};
			// The watcher is attached before setText(defaultText) below, so a non-empty default
			// fires onTextChanged and enables the button straight away.
			et.addTextChangedListener(tw);
		}

		et.setText(defaultText);
		// Places the cursor after the default text, e.g. "abc" gives position 3; selectAll below
		// replaces this with a full selection when requested.
		et.setSelection(defaultText.length());
		if (selectAllOnFocus) {
			et.selectAll();
		}

		DisplayMetrics metrics = new DisplayMetrics();
		Rect rect = new Rect();
		WindowManager windowManager = activity.getWindowManager();
		windowManager.getDefaultDisplay().getMetrics(metrics);
		activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);

		dialog = mDialog = DialogUtils.getNewDialogTransparent(activity, R.style.dialogAnimSlideDownUp);
		mDialog.setContentView(mContentView);
		mDialog.getWindow().setGravity(Gravity.TOP);
		mDialog.getWindow().getAttributes().width = metrics.widthPixels;
		// The height leaves out the space above the visible frame, e.g. a 1920 pixel display with
		// rect.top of 72 gives a 1848 pixel sheet.
		mDialog.getWindow().getAttributes().height = metrics.heightPixels - rect.top;
		// Asks for the soft keyboard to open together with the sheet.
		mDialog.getWindow().setSoftInputMode(LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		// Runs for every way the sheet closes (action, Enter, cancel, outside tap or static
		// dismiss), so the listener and keyboard hiding are not repeated in those handlers.
		mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				if (mOnDismissActionSheetInputListener != null) {
					mOnDismissActionSheetInputListener.onDismiss();
				}
				KeyboardController.hide(activity);
			}
		});
		mDialog.show();

	}

	/**
	 * Only usable after show(), which creates tvAction and vAction. Enabling also restores the
	 * action label, because setLoading may have replaced it with the processing text.
	 */
	public void setEnabledAction(boolean enable) {
		if (enable) {
			tvAction.setText(TextUtils.isStringNull(actionName) ? activity.getString(android.R.string.ok) : actionName);
			tvAction.setTextColor(activity.getResources().getColor(R.color.white));
			vAction.setEnabled(true);
		} else {
			tvAction.setTextColor(activity.getResources().getColor(R.color.whiteAlpha));
			vAction.setEnabled(false);
		}
	}

	/**
	 * Disables the button and Enter submission; a later setEnabledAction(true), including one
	 * fired by the text watcher on the next edit, brings back the normal label.
	 */
	public void setLoading() {
		tvAction.setText(activity.getString(R.string.processing));
		tvAction.setTextColor(activity.getResources().getColor(R.color.whiteAlpha));
		vAction.setEnabled(false);
	}

	/**
	 * Static, so only the most recently shown input sheet is reachable from dismiss(); each
	 * instance's own handlers dismiss its own dialog.
	 */
	private static Dialog mDialog;
	/**
	 * Null until the first show(), which uses it to decide between building the sheet and
	 * reopening it.
	 */
	private Dialog dialog;

	public interface OnClickOkListener {
		public void onClickOk(String result);
	}

	public void setOnDismissActionSheetInputListener(OnDismissActionSheetInputListener onDismissActionSheetInputListener) {
		this.mOnDismissActionSheetInputListener = onDismissActionSheetInputListener;
	}

	/**
	 * Does nothing when no input sheet has been shown yet.
	 */
	public static void dismiss() {
		if (mDialog != null) {
			mDialog.dismiss();
		}
	}

	public interface OnDismissActionSheetInputListener {
		public void onDismiss();
	}

}

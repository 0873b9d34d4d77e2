package com.pelvitec.sdk.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.pelvitec.sdk.util.DialogUtils;

/**
 * Closes the soft keyboard: a dialog that asks for the keyboard hidden is shown and dismissed at
 * once, then the keyboard is hidden from the activity's window.
 */
public class DialogHideKeyboard {

	public DialogHideKeyboard(Activity activity) {
		Dialog dialog = DialogUtils.getNewDialogHideKeyboard(activity);
		dialog.show();
		// Shown and dismissed in the same call, so the dialog never stays on screen.
		dialog.dismiss();

		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		// the focused view's window, else the decor view's
		View view = activity.getCurrentFocus();
		// Without a focused view, the decor view still gives a token for the activity's window.
		if (view == null)
			view = activity.getWindow().getDecorView();
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}
}

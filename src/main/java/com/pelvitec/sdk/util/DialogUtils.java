/*
 * Builds Dialogs whose theme follows the activity's full-screen state. On API 21 and above, each
 * dialog's status bar is painted with the saved app color. The overloads differ only in theme
 * family (Holo without action bar, or translucent without title), enter/exit animation and
 * soft-keyboard state. Two helpers guard against showing a tagged DialogFragment twice and close
 * one by tag.
 */
package com.pelvitec.sdk.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.os.Build;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;

import com.pelvitec.sdk.setting.AppSettings;

/**
 * Lint warnings are suppressed because setStatusBarColor and FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS
 * exist only from API 21. The SDK_INT >= LOLLIPOP guards keep them off older releases.
 */
@SuppressLint({"InlinedApi", "NewApi"})
public class DialogUtils {

    public static Dialog getNewDialog(final Activity mActivity) {
        Dialog dialog;
        // A full-screen activity gets the full-screen variant of the theme, so the dialog does not
        // bring back the status bar.
        if (ScreenUtils.isFullScreen(mActivity))
            dialog = new Dialog(mActivity, android.R.style.Theme_Holo_NoActionBar_Fullscreen);
        else
            dialog = new Dialog(mActivity, android.R.style.Theme_Holo_NoActionBar);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS must be set before setStatusBarColor has any
            // effect on the window.
            dialog.getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            dialog.getWindow().setStatusBarColor(AppSettings.getAppColor(mActivity));
        }
        // The animation is written straight into the window's attributes object, which the dialog
        // uses when it is shown.
        dialog.getWindow().getAttributes().windowAnimations = android.R.style.Animation_Translucent;
        dialog.getWindow().setSoftInputMode(LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        return dialog;
    }

    // Same as the one-argument version, but with a caller-chosen animation style resource and the
    // keyboard shown or hidden on open.
    public static Dialog getNewDialog(Activity mActivity, int animStyle,
                                      boolean isShowSoftKeyBoard) {
        Dialog dialog;
        if (ScreenUtils.isFullScreen(mActivity))
            dialog = new Dialog(mActivity, android.R.style.Theme_Holo_NoActionBar_Fullscreen);
        else
            dialog = new Dialog(mActivity, android.R.style.Theme_Holo_NoActionBar);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            dialog.getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            dialog.getWindow().setStatusBarColor(AppSettings.getAppColor(mActivity));
        }
        dialog.getWindow().getAttributes().windowAnimations = animStyle;
        if (isShowSoftKeyBoard)
            dialog.getWindow().setSoftInputMode(LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        else
            dialog.getWindow().setSoftInputMode(LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        return dialog;
    }

    // Keeps the default translucent animation and lets the caller choose the keyboard state.
    public static Dialog getNewDialog(Activity mActivity, boolean isShowSoftKeyBoard) {
        Dialog dialog;
        if (ScreenUtils.isFullScreen(mActivity))
            dialog = new Dialog(mActivity, android.R.style.Theme_Holo_NoActionBar_Fullscreen);
        else
            dialog = new Dialog(mActivity, android.R.style.Theme_Holo_NoActionBar);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            dialog.getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            dialog.getWindow().setStatusBarColor(AppSettings.getAppColor(mActivity));
        }

        dialog.getWindow().getAttributes().windowAnimations = android.R.style.Animation_Translucent;
        if (isShowSoftKeyBoard)
            dialog.getWindow().setSoftInputMode(LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        else
            dialog.getWindow().setSoftInputMode(LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        return dialog;
    }

    // Translucent theme with the standard dialog animation and the keyboard hidden.
    public static Dialog getNewDialogTransparent(Activity mActivity) {
        Dialog dialog;
        if (ScreenUtils.isFullScreen(mActivity))
            dialog = new Dialog(mActivity,
                    android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        else
            dialog = new Dialog(mActivity, android.R.style.Theme_Translucent_NoTitleBar);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            dialog.getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            dialog.getWindow().setStatusBarColor(AppSettings.getAppColor(mActivity));
        }
        dialog.getWindow().getAttributes().windowAnimations = android.R.style.Animation_Dialog;
        dialog.getWindow().setSoftInputMode(LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        return dialog;
    }

    // Translucent theme with a caller-chosen animation style and the keyboard hidden.
    public static Dialog getNewDialogTransparent(Activity mActivity, int animStyle) {
        Dialog dialog;
        if (ScreenUtils.isFullScreen(mActivity))
            dialog = new Dialog(mActivity,
                    android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        else
            dialog = new Dialog(mActivity, android.R.style.Theme_Translucent_NoTitleBar);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            dialog.getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            dialog.getWindow().setStatusBarColor(AppSettings.getAppColor(mActivity));
        }
        dialog.getWindow().getAttributes().windowAnimations = animStyle;
        dialog.getWindow().setSoftInputMode(LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        return dialog;
    }

    // Translucent theme with the keyboard hidden. The theme's window animation is left as it is.
    public static Dialog getNewDialogHideKeyboard(Activity mActivity) {
        Dialog dialog;
        if (ScreenUtils.isFullScreen(mActivity))
            dialog = new Dialog(mActivity,
                    android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        else
            dialog = new Dialog(mActivity, android.R.style.Theme_Translucent_NoTitleBar);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            dialog.getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            dialog.getWindow().setStatusBarColor(AppSettings.getAppColor(mActivity));
        }
        dialog.getWindow().setSoftInputMode(LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        return dialog;
    }

    // True when no fragment holds the tag, so callers show a tagged dialog only if an earlier copy
    // is not still attached.
    public static boolean isEnableShowDialogFragment(
            FragmentManager fragmentManager, String tagDialogFragment) {
        Fragment df = fragmentManager.findFragmentByTag(tagDialogFragment);
        return df == null;
    }

    // Dismisses the tagged fragment if one is present and does nothing otherwise. The fragment
    // under the tag must be a DialogFragment, or the cast throws ClassCastException.
    public static void vCloseDialogFragment(
            FragmentManager fragmentManager, String tagDialogFragment) {
        Fragment prev = fragmentManager.findFragmentByTag(tagDialogFragment);
        if (fragmentManager.findFragmentByTag(tagDialogFragment) != null) {
            DialogFragment df = (DialogFragment) prev;
            df.dismiss();
        }
    }

}

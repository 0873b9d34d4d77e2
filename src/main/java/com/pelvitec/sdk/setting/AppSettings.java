/*
 * Saves and reads the app-wide preferences through DataController: full-screen mode, the theme
 * color and whether to confirm on exit.
 */
package com.pelvitec.sdk.setting;

import android.content.Context;

import com.pelvitec.sdk.connector.KEY;
import com.pelvitec.sdk.controller.DataController;

public class AppSettings {

    private static String isShowConfirmExit = "isShowConfirmExit";

    public static void saveEnableFullScreen(Context mContext, boolean isEnableFullScreen){
        // Stored as an int, 1 or 0, and read back as true only when it equals 1. An unset value
        // reads as 0, so full screen is off by default.
        DataController.saveData(mContext, KEY.settingFullScreen, isEnableFullScreen? 1 : 0);
    }

    public static boolean isEnableFullScreen(Context mContext){
        return DataController.getData(mContext, KEY.settingFullScreen, 0) == 1;
    }

    public static int defaultColor = -16733200;
    public static void saveAppColor(Context mContext, int appColor){
        DataController.saveData(mContext, KEY.settingColor, appColor);
    }

    /**
     * Returns defaultColor until a color has been saved. Dialogs and the photo grid read this for
     * status bars, selection backgrounds and check marks.
     */
    public static int getAppColor(Context mContext){
        return DataController.getData(mContext, KEY.settingColor, defaultColor);
    }

    public static void saveShowConfirmExit(Context mContext, boolean isShowConfirmExit){
        DataController.saveData(mContext, AppSettings.isShowConfirmExit, isShowConfirmExit);
    }

    public static boolean isShowConfirmExit(Context mContext){
        // Uses the field's own text as the storage key. Confirmation is on (true) until it is
        // saved otherwise.
        return DataController.getData(mContext, isShowConfirmExit, true);
    }

}

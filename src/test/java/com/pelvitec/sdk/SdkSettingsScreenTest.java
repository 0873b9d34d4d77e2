/*
 * Exercises the stored app settings and the screen setup that reads them, under Robolectric. The
 * first test checks the defaults, saves a color and the confirm-exit flag, and reads them back. It
 * then shows that setupScreen applies the saved color to the status bar, and turns on full screen
 * only once that flag is saved. Settings saved through one activity are read by a second one, so
 * they live in storage rather than in the activity. The second test drives the full-screen
 * confirmation dialog through its OK row.
 */
package com.pelvitec.sdk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.bellatia.sdcardmanager.MainActivity;
import com.pelvitec.sdk.controller.InterfaceController;
import com.pelvitec.sdk.setting.AppSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SdkSettingsScreenTest {
    /**
     * Reads the window's layout flags and tests the full-screen bit, which is how these tests see
     * what setupScreen did to a window.
     */
    private static boolean fullScreen(FragmentActivity a) {
        return (a.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
    }

    @Test
    public void settingsDefaultsRoundTripAndSetupScreen() {
        FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        assertFalse(AppSettings.isEnableFullScreen(a));
        assertEquals(AppSettings.defaultColor, AppSettings.getAppColor(a));
        assertTrue(AppSettings.isShowConfirmExit(a));
        AppSettings.saveAppColor(a, Color.RED);
        AppSettings.saveShowConfirmExit(a, false);
        assertEquals(Color.RED, AppSettings.getAppColor(a));
        assertFalse(AppSettings.isShowConfirmExit(a));
        PelvitecSDK.setupScreen(a);
        assertFalse(fullScreen(a));
        assertEquals(Color.RED, a.getWindow().getStatusBarColor());
        // Saved through a but checked on a fresh activity b below, so the flag must come from
        // stored settings and not from state held by a.
        AppSettings.saveEnableFullScreen(a, true);
        assertTrue(AppSettings.isEnableFullScreen(a));
        FragmentActivity b = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PelvitecSDK.setupScreen(b);
        assertTrue(fullScreen(b));
        // Sets the stored flag back to its default of false.
        AppSettings.saveEnableFullScreen(a, false);
        assertFalse(AppSettings.isEnableFullScreen(a));
    }

    @Test
    public void confirmFullScreenOkTogglesFinishesAndRestarts() {
        // Runs twice with the stored flag carried over: the first OK turns full screen on from its
        // default of off, the second turns it off again, so OK toggles the flag rather than
        // setting a fixed value.
        for (boolean expected : new boolean[] {true, false}) {
            FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            InterfaceController.confirmFullScreen(a);
            // The OK row is found by text, by matching each row's tv label against the platform OK
            // string, not by its position.
            ViewGroup rows = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.llAction);
            for (int i = 0; i < rows.getChildCount(); i++) {
                TextView tv = (TextView) rows.getChildAt(i).findViewById(R.id.tv);
                if (tv != null && tv.getText().toString().equals(a.getString(android.R.string.ok)))
                    rows.getChildAt(i).performClick();
            }
            // Drains the main looper so work posted by the click runs before the flag and the
            // restart are checked.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(expected, AppSettings.isEnableFullScreen(a));
            assertTrue(a.isFinishing());
            // After OK the activity is finishing and has started the main activity with the
            // clear-top flag set.
            Intent i = shadowOf(a).getNextStartedActivity();
            assertEquals(MainActivity.class.getName(), i.getComponent().getClassName());
            assertTrue((i.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        }
    }
}

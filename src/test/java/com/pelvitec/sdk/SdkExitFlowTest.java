/*
 * Robolectric tests for the exit flow behind PelvitecAds.showAdsWhenExit and vAdsSoftwareWhenExit,
 * run through one shared scenario. The first confirming call shows a more-software sheet and
 * leaves the activity open. Later calls, even from new activities, show an exit dialog. Its cancel
 * keeps the activity, OK finishes it, and "don't show again" clears the confirm-exit setting and
 * finishes. Once that setting is cleared, exit finishes at once with no dialog. Without a network
 * the sheet is skipped.
 */
package com.pelvitec.sdk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;
import com.pelvitec.sdk.ads.PelvitecAds;
import com.pelvitec.sdk.setting.AppSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SdkExitFlowTest {
    /**
     * Lets both exit methods, which share one signature, run through the same flow; the ad and the
     * last String are passed as null.
     */
    interface Exit { void call(Activity a, boolean confirm, InterstitialAd ad, String dev); }

    private static FragmentActivity start() {
        return Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    /**
     * Compares the newest dialog before and after the call and returns null when no new dialog
     * appeared, so a test can tell that nothing was shown.
     */
    private static Dialog call(Exit e, Activity a, boolean confirm) {
        Dialog before = ShadowDialog.getLatestDialog();
        e.call(a, confirm, null, null);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog d = ShadowDialog.getLatestDialog();
        return d == before ? null : d;
    }

    /**
     * The dialog must carry the tvDontShowAgain row, which tells it apart from the ads sheet, and
     * must be showing.
     */
    private static Dialog exitDialog(Exit e, Activity a) {
        Dialog d = call(e, a, true);
        assertNotNull(d.findViewById(R.id.tvDontShowAgain));
        assertTrue(d.isShowing());
        return d;
    }

    private static void click(Dialog d, int id) {
        d.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void flow(Exit e) {
        FragmentActivity a = start();
        Dialog sheet = call(e, a, true);
        assertEquals(a.getString(R.string.adsMoreSoftware), ((TextView) sheet.findViewById(R.id.llAction).findViewById(R.id.tv)).getText().toString());
        assertFalse(a.isFinishing());
        Dialog d = exitDialog(e, a);
        click(d, R.id.tvCancel);
        assertFalse(d.isShowing());
        assertFalse(a.isFinishing());
        click(exitDialog(e, a), R.id.tvOk);
        assertTrue(a.isFinishing());
        // Plain OK finishes but leaves the confirm-exit setting on, so the next activity still
        // asks.
        assertTrue(AppSettings.isShowConfirmExit(a));
        FragmentActivity b = start();
        click(exitDialog(e, b), R.id.tvDontShowAgain);
        assertFalse(AppSettings.isShowConfirmExit(b));
        assertTrue(b.isFinishing());
        FragmentActivity c = start();
        // After "don't show again", a confirming call on yet another activity shows nothing and
        // finishes it.
        assertNull(call(e, c, true));
        assertTrue(c.isFinishing());
    }

    @Test
    public void showAdsWhenExitSheetOnceThenExitDialog() {
        flow(PelvitecAds::showAdsWhenExit);
    }

    @Test
    public void adsSoftwareWhenExitSheetOnceThenExitDialog() {
        flow(PelvitecAds::vAdsSoftwareWhenExit);
    }

    @Test
    public void offlineShowsExitDialogAndNoConfirmFlagFinishes() {
        FragmentActivity a = start();
        ConnectivityManager cm = (ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        exitDialog(PelvitecAds::showAdsWhenExit, a);
        assertNull(call(PelvitecAds::showAdsWhenExit, a, false));
        assertTrue(a.isFinishing());
    }
}

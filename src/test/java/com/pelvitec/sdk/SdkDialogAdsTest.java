/*
 * Robolectric tests for the ads dialog that PelvitecSDK.showDialogAds opens, run against the
 * BackendStub HTTP stub. They check that installed packages are left out of the list, that the
 * games tab swaps the rows, that tapping a row opens its store page and reports a download, and
 * how the dialog behaves with no server. Network work runs off the main thread, so waitFor, shared
 * from SdkLoginTest, polls while idling the looper.
 */
package com.pelvitec.sdk;

import static com.pelvitec.sdk.SdkLoginTest.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.pm.PackageInfo;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;

import com.pelvitec.sdk.adapter.model.AppItem;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import stubs.BackendStub;

@RunWith(RobolectricTestRunner.class)
public class SdkDialogAdsTest {
    /**
     * tearDown stops it without a null check, so every test must have assigned it by the end.
     */
    private BackendStub backend;

    @After
    public void tearDown() {
        backend.stop();
    }

    private static Dialog show(FragmentActivity a) {
        PelvitecSDK.showDialogAds(a.getSupportFragmentManager());
        // Runs the show transaction now, so the DialogFragment and its dialog can be found
        // straight away.
        a.getSupportFragmentManager().executePendingTransactions();
        return ((DialogFragment) a.getSupportFragmentManager().findFragmentByTag("DialogAds")).getDialog();
    }

    private static String pkg(ListView lv, int position) {
        return ((AppItem) lv.getItemAtPosition(position)).getAppPackage();
    }

    /**
     * Installing a notes package in the shadow package manager must keep it off the list, leaving
     * three rows. The rlGames control sits inside row 0. Clicking item 1 must start a store intent
     * for its package, and both stub download counters must reach their expected values.
     */
    @Test
    public void listsUninstalledAppsAndGamesAndTapOpensStoreAndCounts() throws Exception {
        backend = BackendStub.start();
        FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PackageInfo info = new PackageInfo();
        info.packageName = "com.bellatia.notes";
        shadowOf(a.getPackageManager()).installPackage(info);
        final ListView lv = (ListView) show(a).findViewById(R.id.lv);
        waitFor(() -> lv.getCount() == 3);
        assertEquals("com.bellatia.flashlight", pkg(lv, 1));
        assertEquals("com.bellatia.qrscanner", pkg(lv, 2));
        lv.getAdapter().getView(0, null, lv).findViewById(R.id.rlGames).performClick();
        waitFor(() -> lv.getCount() == 3 && pkg(lv, 1).equals("com.bellatia.sudoku"));
        assertEquals("com.bellatia.blocks", pkg(lv, 2));
        lv.performItemClick(null, 1, 0);
        assertEquals("market://details?id=com.bellatia.sudoku", shadowOf(a).getNextStartedActivity().getData().toString());
        waitFor(() -> backend.getCountDownloads("4") == 2211);
        assertEquals(760, backend.getCountDownloads("5"));
    }

    @Test
    public void noServerRetriesThreeTimesThenReloadFetches() throws Exception {
        // Starting and stopping a stub leaves nothing listening, so every request fails.
        BackendStub.start().stop();
        FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Dialog d = show(a);
        final View reload = d.findViewById(R.id.btReload);
        final ListView lv = (ListView) d.findViewById(R.id.lv);
        waitFor(() -> reload.getVisibility() == View.VISIBLE);
        // Four APIConnector log entries are expected: the first attempt plus three retries, before
        // the reload button appears.
        assertEquals(4, ShadowLog.getLogsForTag("APIConnector").size());
        backend = BackendStub.start();
        reload.performClick();
        assertEquals(View.GONE, reload.getVisibility());
        // Once the stub runs, reload fetches again; the notes package is not installed in this
        // test, so it appears and there are four rows.
        waitFor(() -> lv.getCount() == 4);
        assertEquals("com.bellatia.notes", pkg(lv, 1));
    }
}

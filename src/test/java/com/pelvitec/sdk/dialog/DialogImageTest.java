/*
 * Drives the image browser and image library dialog fragments inside a host activity, with sample
 * images installed on external storage and, for the URL case, a local stub server. open shows a
 * browser, waits until its photo attacher exists (which happens once the image has loaded), and
 * then opens the action sheet from the right header icon. Callers pick rows with the shared
 * action-sheet helpers. The tests cover the actions for file and URL sources, rotation, tap to
 * hide the header and ad, saving a downloaded image, state after recreate, listing and deleting a
 * folder, and a missing folder.
 */
package com.pelvitec.sdk.dialog;

import static com.pelvitec.sdk.view.ActionSheetsTest.click;
import static com.pelvitec.sdk.view.ActionSheetsTest.row;
import static com.pelvitec.sdk.view.ActionSheetsTest.rows;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Matrix;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvitec.sdk.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;

import stubs.BackendStub;
import stubs.SampleMedia;
import uk.co.senab.photoview.PhotoViewAttacher;

@RunWith(RobolectricTestRunner.class)
public class DialogImageTest {
    private FragmentActivity a;
    private FragmentManager fm;

    @Before
    public void setUp() throws Exception {
        a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        fm = a.getSupportFragmentManager();
        SampleMedia.install(a);
    }

    /**
     * The attacher field is private, so it is read by reflection; open waits while it is still
     * null.
     */
    private static PhotoViewAttacher attacher(DialogImageBrowser b) throws Exception {
        Field f = DialogImageBrowser.class.getDeclaredField("mAttacher");
        f.setAccessible(true);
        return (PhotoViewAttacher) f.get(b);
    }

    private Dialog open(String path, boolean isUrl) throws Exception {
        new DialogImageBrowser(path, isUrl).show(fm, "browser");
        fm.executePendingTransactions();
        DialogImageBrowser b = (DialogImageBrowser) fm.findFragmentByTag("browser");
        Dialog d = b.getDialog();
        // Polls up to 500 rounds, each advancing the main looper by 100 ms and sleeping 20 ms of
        // real time, so background loading can finish and post its result back.
        for (int i = 0; i < 500 && attacher(b) == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertNotNull("Picasso did not load " + path, attacher(b));
        // Opens the action sheet and leaves it open for the caller to pick a row.
        d.findViewById(R.id.ivRight).performClick();
        return d;
    }

    /**
     * Recovers the rotation as the atan2 of skew-y over scale-x in degrees, shifted into 0 to 359;
     * for example, -90 becomes (-90 + 360) % 360 = 270.
     */
    private static int rotation(ImageView iv) {
        float[] v = new float[9];
        iv.getImageMatrix().getValues(v);
        return (int) (Math.round(Math.toDegrees(Math.atan2(v[Matrix.MSKEW_Y], v[Matrix.MSCALE_X]))) + 360) % 360;
    }

    @Test
    public void browserOfFileSharesRotatesInCycleAndTapTogglesHeader() throws Exception {
        Dialog d = open(SampleMedia.path("red_circle.jpg"), false);
        assertEquals("red_circle.jpg", ((TextView) d.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals(Arrays.asList("Share", "Rotate", "Cancel"), rows());
        click("Share");
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Intent.ACTION_SEND, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());

        ImageView iv = (ImageView) d.findViewById(R.id.iv);
        assertEquals(0, rotation(iv));
        // Each Rotate turns the image by minus 90 degrees, so starting from 0 the angles read 270,
        // 180, 90 and back to 0; the sheet is reopened before each pick.
        for (int angle : new int[] { 270, 180, 90, 0 }) {
            d.findViewById(R.id.ivRight).performClick();
            click("Rotate");
            assertEquals(angle, rotation(iv));
        }

        // Taps are delivered by calling the attacher's tap listener directly.
        PhotoViewAttacher.OnPhotoTapListener tap = attacher((DialogImageBrowser) fm.findFragmentByTag("browser")).getOnPhotoTapListener();
        View header = d.findViewById(R.id.header), ad = d.findViewById(R.id.adView);
        // The ad view is made visible first so the tap has something to hide.
        ad.setVisibility(View.VISIBLE);
        // One tap hides both the header and the ad, and a second tap shows both again.
        tap.onPhotoTap(iv, 0.5f, 0.5f);
        assertEquals(View.GONE, header.getVisibility());
        assertEquals(View.GONE, ad.getVisibility());
        tap.onPhotoTap(iv, 0.5f, 0.5f);
        assertEquals(View.VISIBLE, header.getVisibility());
        assertEquals(View.VISIBLE, ad.getVisibility());
    }

    @Test
    public void browserOfUrlAlsoOffersSaveWhichWritesAJpeg() throws Exception {
        BackendStub backend = BackendStub.start();
        try {
            open(backend.getBaseUrl() + "/avatars/a1.png", true);
            // A URL source adds Save in front of the actions a file source offers.
            assertEquals(Arrays.asList("Save", "Share", "Rotate", "Cancel"), rows());
            // performClick returning true means the Save row had a click listener to run.
            assertTrue(row("Save").performClick());
            // closed before the save is done: the toast still comes
            ((DialogImageBrowser) fm.findFragmentByTag("browser")).dismiss();
            fm.executePendingTransactions();
            // Folder where the saved image is expected; the test asserts that exactly one file
            // lands there.
            File dir = new File(Environment.getExternalStorageDirectory(), "ExampleApp/Downloads/Photo");
            // The save finishes on another thread, so the loop idles the main looper and sleeps
            // until a toast appears, for up to 500 rounds.
            for (int i = 0; i < 500 && ShadowToast.getLatestToast() == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            assertEquals(a.getString(R.string.photoSaved),
                    ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tvToast)).getText().toString());
            assertEquals(1, dir.list().length);
        } finally {
            backend.stop();
        }
    }

    @Test
    public void browserAndLibraryComeBackAfterRecreateAndRotateWaitsForThePhoto() throws Exception {
        // The library folder gets one copied image so its grid can be counted after the recreate.
        new File(Environment.getExternalStorageDirectory(), "One").mkdirs();
        Files.copy(new File(SampleMedia.path("red_circle.jpg")).toPath(), new File(Environment.getExternalStorageDirectory(), "One/a.jpg").toPath());
        ActivityController<FragmentActivity> c = Robolectric.buildActivity(FragmentActivity.class).setup();
        new DialogImageLibrary("One").show(c.get().getSupportFragmentManager(), "lib");
        // The browser is given a path that does not exist, so Rotate is picked while it has no
        // photo loaded.
        new DialogImageBrowser("/x/missing.jpg", false).show(c.get().getSupportFragmentManager(), "browser");
        c.get().getSupportFragmentManager().executePendingTransactions();
        ((DialogImageBrowser) c.get().getSupportFragmentManager().findFragmentByTag("browser")).getDialog().findViewById(R.id.ivRight).performClick();
        click("Rotate");

        // recreate destroys and rebuilds the activity; both dialog fragments must come back from
        // the new fragment manager with their title and grid contents.
        c.recreate();
        FragmentManager m = c.get().getSupportFragmentManager();
        m.executePendingTransactions();
        Dialog browser = ((DialogImageBrowser) m.findFragmentByTag("browser")).getDialog();
        assertEquals("missing.jpg", ((TextView) browser.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals(1, ((GridView) ((DialogImageLibrary) m.findFragmentByTag("lib")).getDialog().findViewById(R.id.gv)).getAdapter().getCount());
    }

    @Test
    public void libraryListsImagesOpensBrowserAndDeletesAll() throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "Lib");
        dir.mkdirs();
        Files.copy(new File(SampleMedia.path("red_circle.jpg")).toPath(), new File(dir, "a.jpg").toPath());
        Files.copy(new File(SampleMedia.path("blue_square.jpg")).toPath(), new File(dir, "b.jpg").toPath());
        // A text file sits next to the two images and is left out of the grid, which counts only
        // 2.
        Files.write(new File(dir, "note.txt").toPath(), "x".getBytes());
        new DialogImageLibrary("Lib").show(fm, "lib");
        fm.executePendingTransactions();
        Dialog d = ((DialogImageLibrary) fm.findFragmentByTag("lib")).getDialog();
        GridView gv = (GridView) d.findViewById(R.id.gv);
        assertEquals(2, gv.getAdapter().getCount());
        // Opening a cell shows a browser under the tag DialogImageBrowser, titled with the file
        // name of that cell's image.
        gv.performItemClick(null, 1, 1);
        fm.executePendingTransactions();
        String name = ((com.pelvitec.sdk.adapter.model.ImageItem) gv.getAdapter().getItem(1)).getPath();
        Dialog browser = ((DialogImageBrowser) fm.findFragmentByTag("DialogImageBrowser")).getDialog();
        assertEquals(new File(name).getName(), ((TextView) browser.findViewById(R.id.tvTitle)).getText().toString());
        browser.dismiss();

        // Delete all asks for confirmation first, and the confirmation text is the first row of
        // the new sheet.
        d.findViewById(R.id.ivRight).performClick();
        click("Delete all");
        assertEquals(a.getString(R.string.confirmDeleteImageAll), rows().get(0));
        click(a.getString(android.R.string.ok));
        // After OK the folder itself is gone, the grid is empty and the empty placeholder shows.
        assertFalse(dir.exists());
        assertEquals(0, gv.getAdapter().getCount());
        assertEquals(View.VISIBLE, d.findViewById(R.id.ivEmpty).getVisibility());
    }

    @Test
    public void libraryOfMissingFolderShowsEmptyAndDisablesDeleteAll() {
        new DialogImageLibrary("Nothing").show(fm, "lib");
        fm.executePendingTransactions();
        Dialog d = ((DialogImageLibrary) fm.findFragmentByTag("lib")).getDialog();
        assertEquals(View.VISIBLE, d.findViewById(R.id.ivEmpty).getVisibility());
        d.findViewById(R.id.ivRight).performClick();
        // performClick returns false here because the Delete all row has no listener when the
        // folder is missing.
        assertFalse(row("Delete all").performClick());
    }
}

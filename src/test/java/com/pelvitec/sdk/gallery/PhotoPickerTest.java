/*
 * Runs the photo picker end to end. A PhotoAdapter entry point makes the host start
 * SelectPhotoActivity; picker builds that activity from the started intent and finds its grid, and
 * tap clicks cells by index. Sample media installed in setUp gives a grid of four photos. The
 * single-choice entry hands back one path as soon as a cell is tapped, while the multi-choice
 * entry collects tapped cells and hands them back when the right header icon is pressed. The got
 * list records whatever the callbacks receive.
 */
package com.pelvitec.sdk.gallery;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.pelvitec.sdk.R;
import com.pelvitec.sdk.dialog.DialogImageBrowser;
import com.pelvitec.sdk.gallery.adapter.PhotoAdapter;
import com.pelvitec.sdk.gallery.bean.PhotoInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubs.SampleMedia;

@RunWith(RobolectricTestRunner.class)
public class PhotoPickerTest {
    private FragmentActivity host;
    /**
     * Paths passed to the picker callbacks, in the order they arrive.
     */
    private final List<String> got = new ArrayList<String>();
    /**
     * Grid of the picker activity; picker sets it, and tap and path read it.
     */
    private GridView gv;

    @Before
    public void setUp() throws Exception {
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SampleMedia.install(host);
    }

    private Activity picker() {
        Intent i = shadowOf(host).getNextStartedActivity();
        assertEquals(SelectPhotoActivity.class.getName(), i.getComponent().getClassName());
        // The picker is built from the intent the host started, so it receives the same extras the
        // entry point set.
        Activity s = Robolectric.buildActivity(SelectPhotoActivity.class, i).setup().get();
        // Idles so that work posted during setup reaches the grid before any cell is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        gv = (GridView) s.findViewById(R.id.gv);
        return s;
    }

    private void tap(int... cells) {
        for (int c : cells)
            gv.getChildAt(c).performClick();
    }

    private String path(int cell) {
        return ((PhotoInfo) gv.getItemAtPosition(cell)).getPhotoPath();
    }

    private static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tvToast)).getText().toString();
    }

    @Test
    public void choosePhotoOneHandsBackTappedPathUnlessFileIsMissing() {
        PhotoAdapter.choosePhotoOne(host, got::add);
        Activity s = picker();
        // In single-choice mode the done icon is hidden.
        assertEquals(View.GONE, s.findViewById(R.id.ivRight).getVisibility());
        assertEquals(4, gv.getCount());
        assertEquals(SampleMedia.path("yellow_bar.png"), path(0));
        // With the file behind cell 3 deleted, tapping it shows a not-found toast, hands nothing
        // back and keeps the picker open.
        new File(path(3)).delete();
        tap(3);
        assertEquals(host.getString(R.string.errorFileNotFound), toast());
        assertTrue(got.isEmpty());
        assertFalse(s.isFinishing());
        // Cell 1 holds green_triangle.jpg; tapping it hands back that path and finishes the
        // picker.
        tap(1);
        assertEquals(Arrays.asList(SampleMedia.path("green_triangle.jpg")), got);
        assertTrue(s.isFinishing());
    }

    @Test
    public void choosePhotoArrayHandsBackTappedPhotosOnDoneAndZoomOpensBrowser() {
        PhotoAdapter.choosePhotoArray(host, list -> { for (PhotoInfo p : list) got.add(p.getPhotoPath()); });
        Activity s = picker();
        // The zoom icon opens the image browser for that photo without selecting it.
        gv.getChildAt(2).findViewById(R.id.ivZoom).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogImageBrowser b = (DialogImageBrowser) ((FragmentActivity) s).getSupportFragmentManager()
                .findFragmentByTag(DialogImageBrowser.class.getSimpleName());
        assertEquals("blue_square.jpg", ((TextView) b.getDialog().findViewById(R.id.tvTitle)).getText().toString());
        b.dismiss();
        tap(0, 2);
        // A selected cell shows its select mark.
        assertEquals(View.VISIBLE, gv.getChildAt(2).findViewById(R.id.ivSelect).getVisibility());
        s.findViewById(R.id.ivRight).performClick();
        // Pressing done hands back the selected photos in grid order and finishes the picker.
        assertEquals(Arrays.asList(path(0), path(2)), got);
        assertTrue(s.isFinishing());
    }

    @Test
    public void choosePhotoArrayCapsSelectionAtEight() throws Exception {
        // Adds five copies to the media store, which with the four samples makes nine photos.
        for (int k = 0; k < 5; k++) {
            File f = new File(new File(SampleMedia.path("red_circle.jpg")).getParent(), "extra" + k + ".jpg");
            Files.copy(new File(SampleMedia.path("red_circle.jpg")).toPath(), f.toPath());
            ContentValues v = new ContentValues();
            v.put(MediaStore.MediaColumns.DATA, f.getPath());
            v.put(MediaStore.MediaColumns.DATE_ADDED, 1000 + k);
            host.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);
        }
        PhotoAdapter.choosePhotoArray(host, list -> { for (PhotoInfo p : list) got.add(p.getPhotoPath()); });
        Activity s = picker();
        assertEquals(9, gv.getCount());
        // Eight selections go through without a toast.
        tap(0, 1, 2, 3, 4, 5, 6, 7);
        assertNull(ShadowToast.getLatestToast());
        // The ninth tap is refused with a toast and its cell stays unmarked, so only eight paths
        // come back on done.
        tap(8);
        assertEquals(host.getString(R.string.maxPhotoSelect), toast());
        assertEquals(View.GONE, gv.getChildAt(8).findViewById(R.id.ivSelect).getVisibility());
        s.findViewById(R.id.ivRight).performClick();
        assertEquals(8, got.size());
        assertFalse(got.contains(path(8)));
    }
}

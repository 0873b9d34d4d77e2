/*
 * Robolectric tests drive MainActivity through its four-page ViewPager: the startup window and
 * permission checks, opening and deleting in the image grid, video cells, and the apps list. Tests
 * that need media call SampleMedia.install, and settings are saved through AppSettings, before
 * launch, so the activity sees both as it starts. The helpers work in a fixed order. launch builds
 * and flushes the activity, page switches the pager and fetches the page's root view, and the
 * sheet helpers read the rows of the newest dialog and click one by its label. Every helper that
 * acts ends with idle, so assertions see the posted work already done.
 */
package com.bellatia.sdcardmanager;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.bellatia.sdcardmanager.adapters.MediaAdapter;
import com.bellatia.sdcardmanager.adapters.VideoAdapter;
import com.bellatia.sdcardmanager.adapters.rows.RowVideo;
import com.bellatia.sdcardmanager.fragments.*;
import com.pelvitec.sdk.gallery.bean.PhotoInfo;
import com.pelvitec.sdk.setting.AppSettings;
import com.pelvitec.sdk.util.FileUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import stubs.SampleMedia;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The Robolectric application whose content resolver and package manager the media-store
     * queries and package installs share with the activity under test.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Runs every task queued on the paused main looper, so posted work such as fragment commits
     * and adapter refreshes has finished before a test asserts.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * setup() drives create, start and resume; the idle that follows flushes whatever those
     * callbacks posted.
     */
    private static MainActivity launch() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return a;
    }

    /**
     * smoothScroll false switches the page at once, and idle lets its fragment attach; the lookup
     * uses the "android:switcher:<pager id>:<position>" tag FragmentPagerAdapter gives its pages,
     * and the cast assumes each page's root view is its list or grid.
     */
    private static AdapterView<?> page(MainActivity a, int i) {
        ((ViewPager) a.findViewById(R.id.pager)).setCurrentItem(i, false);
        idle();
        return (AdapterView<?>) a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + i).getView();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** Names of the grid's images, or of the media store's image rows. */
    private List<String> images(ListAdapter ad) {
        List<String> r = new ArrayList<String>();
        // With an adapter, only the file name of each PhotoInfo path is kept, so the result
        // compares directly with the media-store list.
        if (ad != null) {
            for (int i = 0; i < ad.getCount(); i++)
                r.add(new File(((PhotoInfo) ad.getItem(i)).getPhotoPath()).getName());
            return r;
        }
        // With no adapter, it reads the DATA column of every external image row, newest DATE_ADDED
        // first, which is the order the grid is expected to show.
        Cursor c = app.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] { MediaStore.Images.Media.DATA }, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        while (c.moveToNext())
            r.add(new File(c.getString(0)).getName());
        c.close();
        return r;
    }

    /**
     * The action sheet's row container in the newest dialog, looked up again on each call so it
     * always follows the latest sheet.
     */
    private static ViewGroup sheet() {
        return (ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.llAction);
    }

    /**
     * Children without a tv view are skipped, so the list holds only labelled rows (a header and
     * actions, no cancel row).
     */
    private static List<String> sheetRows() {
        List<String> r = new ArrayList<String>();
        for (int i = 0; i < sheet().getChildCount(); i++) {
            View tv = sheet().getChildAt(i).findViewById(R.id.tv);
            if (tv != null)
                r.add(((TextView) tv).getText().toString());
        }
        return r;
    }

    /**
     * Uses the label's index among the labelled rows as the child index, which only matches while
     * no unlabelled row comes before it; the label must be present in the sheet.
     */
    private static void tap(String row) {
        sheet().getChildAt(sheetRows().indexOf(row)).performClick();
        idle();
    }

    /**
     * Expects four pages in the order images, music, video, apps, the saved colour applied to the
     * status bar, and no permission request when full screen is off.
     */
    @Test
    public void startShowsFourPagesWithAppColourStatusBar() throws Exception {
        SampleMedia.install(app);
        AppSettings.saveAppColor(app, 0xFF123456);
        MainActivity a = launch();
        MediaAdapter m = (MediaAdapter) ((ViewPager) a.findViewById(R.id.pager)).getAdapter();
        assertEquals(4, m.getCount());
        Class<?>[] pages = { FragmentImages.class, FragmentMusic.class, FragmentVideo.class, FragmentApps.class };
        for (int i = 0; i < 4; i++)
            assertEquals(pages[i], m.getItem(i).getClass());
        assertEquals(0xFF123456, a.getWindow().getStatusBarColor());
        assertNull(shadowOf(a).getLastRequestedPermission());
    }

    /**
     * assertArrayEquals checks order, so read storage must be requested before write storage.
     */
    @Test
    public void startInFullScreenAsksForMissingStoragePermissions() {
        AppSettings.saveEnableFullScreen(app, true);
        MainActivity a = launch();
        assertNotEquals(0, a.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
        PermissionsRequest r = shadowOf(a).getLastRequestedPermission();
        assertArrayEquals(new String[] { Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE },
                r.requestedPermissions);
    }

    /**
     * Tapping a cell opens the DialogImageBrowser fragment, which is dismissed before the long
     * press; deleting the second image must then remove its file, its media-store row and its grid
     * entry, and leave the other three in the same order.
     */
    @Test
    public void imagesPageOpensBrowserAndDeletesOneImage() throws Exception {
        SampleMedia.install(app);
        MainActivity a = launch();
        AdapterView<?> gv = page(a, 0);
        assertEquals(Arrays.asList("yellow_bar.png", "green_triangle.jpg", "blue_square.jpg", "red_circle.jpg"),
                images((ListAdapter) gv.getAdapter()));

        FragmentManager fm = a.getSupportFragmentManager();
        gv.getChildAt(1).performClick();
        idle();
        // A DialogFragment is shown through a fragment transaction, so without this flush
        // findFragmentByTag would find nothing.
        fm.executePendingTransactions();
        ((DialogFragment) fm.findFragmentByTag("DialogImageBrowser")).dismiss();
        fm.executePendingTransactions();

        gv.getChildAt(1).performLongClick();
        idle();
        assertEquals(Arrays.asList("green_triangle.jpg", "Open", "Share", "Delete", "Delete all"), sheetRows());
        tap("Delete");
        assertFalse(new File(SampleMedia.path("green_triangle.jpg")).exists());
        List<String> left = Arrays.asList("yellow_bar.png", "blue_square.jpg", "red_circle.jpg");
        assertEquals(left, images(null));
        assertEquals(left, images((ListAdapter) gv.getAdapter()));
    }

    /**
     * Delete all is expected to confirm with a count of 4, then remove the first four paths
     * install returned and empty both the media store and the grid.
     */
    @Test
    public void imagesDeleteAllConfirmsWithCountThenEmptiesGrid() throws Exception {
        List<String> paths = SampleMedia.install(app);
        MainActivity a = launch();
        AdapterView<?> gv = page(a, 0);
        gv.getChildAt(0).performLongClick();
        idle();
        tap("Delete all");
        assertEquals(Arrays.asList("Delete all 4 images?", "OK"), sheetRows());
        tap("OK");
        for (int i = 0; i < 4; i++)
            assertFalse(new File(paths.get(i)).exists());
        assertEquals(0, images(null).size());
        assertEquals(0, gv.getAdapter().getCount());
    }

    /**
     * On the video grid, tvFileInfo holds the duration and tvFileTime holds the size, so
     * teal_clip.mp4 shows 00:00:03 and 12.5 KB.
     */
    @Test
    public void videoPageShowsNameDurationAndSize() throws Exception {
        SampleMedia.install(app);
        MainActivity a = launch();
        AdapterView<?> gv = page(a, 2);
        assertEquals(2, gv.getAdapter().getCount());
        View cell = gv.getAdapter().getView(0, null, gv);
        assertEquals("teal_clip.mp4", text(cell, R.id.tvFileName));
        assertEquals("00:00:03", text(cell, R.id.tvFileInfo));
        assertEquals("12.5 KB", text(cell, R.id.tvFileTime));

        // a cell rebound before its thumbnail is made keeps what its new video shows
        File cached = new File(FileUtils.folderSystem + "/BellaTia/VideoPlayer/Cache/9001.jpg");
        // A cached thumbnail is placed for id 9001 only, under the same cache folder, so the
        // rebound row has a picture ready while the first row, 8001, has none.
        cached.getParentFile().mkdirs();
        Files.copy(new File(SampleMedia.path("red_circle.jpg")).toPath(), cached.toPath());
        VideoAdapter ad = new VideoAdapter(a, Arrays.asList(new RowVideo("8001", "gone.mp4", "/x/gone.mp4", "1000", "1 KB", "0"),
                new RowVideo("9001", "kept.mp4", "/x/kept.mp4", "1000", "1 KB", "0")), true);
        // A snapshot of live threads taken before binding, so only threads started by the two
        // getView calls are waited on.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        // The cell is built for row 0 and then rebound at once to row 1, before the work started
        // for row 0 can finish.
        cell = ad.getView(1, ad.getView(0, null, gv), gv);
        // Each new thread is joined for up to two seconds, except Picasso-named ones, so threads
        // that may stay alive do not hold up the test.
        for (Thread t : Thread.getAllStackTraces().keySet())
            if (!before.contains(t) && !t.getName().startsWith("Picasso"))
                t.join(2000);
        // Flushes results the joined threads posted to the main thread, so the assertion sees the
        // icon's final state.
        idle();
        assertEquals(R.drawable.ic_xxl_photo_loading, shadowOf(((ImageView) cell.findViewById(R.id.ivFileIcon)).getDrawable()).getCreatedFromResId());
    }

    /**
     * A plain Activity is enough as the adapter's context. In list mode (false), duration and size
     * share tvFileInfo joined by " . ", and tvFileTime shows the last row field formatted as a
     * date. Duration 3725000 ms is 3725 s, which is 1 h 2 min 5 s, giving 01:02:05.
     */
    @Test
    public void videoListRowShowsLongDurationSizeAndDate() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        View row = new VideoAdapter(a, Arrays.asList(new RowVideo("1", "long.mp4", "/x/long.mp4", "3725000", "1.5 MB",
                "1704110400")), false).getView(0, null, null);
        assertEquals("long.mp4", text(row, R.id.tvFileName));
        assertEquals("01:02:05 . 1.5 MB", text(row, R.id.tvFileInfo));
        assertEquals("Jan 01, 2024", text(row, R.id.tvFileTime));
    }

    /**
     * nonLocalizedLabel lets the label resolve without resources. Only the app itself and this
     * package are expected, and "aardvark Zoo" sorting before "SD Card Manager" shows the labels
     * are compared without regard to case, since 'S' sorts before 'a' in a case-sensitive
     * comparison.
     */
    @Test
    public void appsPageListsInstalledAppsByLabelSorted() {
        PackageInfo p = new PackageInfo();
        p.packageName = "com.example.zoo";
        p.applicationInfo = new ApplicationInfo();
        p.applicationInfo.packageName = p.packageName;
        p.applicationInfo.nonLocalizedLabel = "aardvark Zoo";
        shadowOf(app.getPackageManager()).installPackage(p);
        AdapterView<?> lv = page(launch(), 3);
        List<String> labels = new ArrayList<String>();
        for (int i = 0; i < lv.getAdapter().getCount(); i++)
            labels.add((String) lv.getAdapter().getItem(i));
        assertEquals(Arrays.asList("aardvark Zoo", "SD Card Manager"), labels);
    }
}

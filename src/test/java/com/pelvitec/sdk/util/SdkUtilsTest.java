package com.pelvitec.sdk.util;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentUris;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.WindowManager.LayoutParams;
import android.widget.TextView;

import com.nostra13.universalimageloader.cache.disc.impl.LimitedAgeDiscCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelvitec.sdk.R;
import com.pelvitec.sdk.gallery.util.CheckImageLoaderConfiguration;
import com.pelvitec.sdk.setting.AppSettings;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import stubs.SampleMedia;

@RunWith(RobolectricTestRunner.class)
public class SdkUtilsTest {
	private FragmentActivity a;

	@Before
	public void setUp() {
		a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
	}

	private static void assertJpeg(String path) throws Exception {
		byte[] b = Files.readAllBytes(new File(path).toPath());
		assertTrue(path, b.length > 2 && (b[0] & 0xFF) == 0xFF && (b[1] & 0xFF) == 0xD8);
	}

	@Test
	public void photoSaveWritesJpegsWithoutOverwritingAndNeedsStorage() throws Exception {
		SampleMedia.install(a);
		Bitmap bm = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
		String root = Environment.getExternalStorageDirectory().getPath();
		String first = PhotoUtils.getPathPhotoSave(a, "Saved", "a.jpg", bm);
		assertEquals(root + "/Saved/a.jpg", first);
		assertJpeg(first);
		String second = PhotoUtils.getPathPhotoSave(a, "Saved", "a.jpg", bm);
		assertTrue(second, second.matches(root + "/Saved/\\d{14}_a\\.jpg"));
		assertJpeg(second);
		String processed = PhotoUtils.getPathBitmapProcessed(a, "Edited", bm);
		assertTrue(processed, processed.matches(root + "/Edited/Photo_\\d{13}\\.jpg"));
		assertJpeg(processed);
		assertEquals(SampleMedia.path("red_circle.jpg"), PhotoUtils.getRealPhotoPathFromURI(a,
				ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1)));
		assertNull(PhotoUtils.getRealPhotoPathFromURI(a, ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 999)));

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		assertNull(PhotoUtils.getPathBitmapProcessed(a, "Edited", bm));
		String sd = a.getString(R.string.errorSDCard);
		assertEquals(sd, ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tvToast)).getText().toString());
		ShadowToast.reset();
		assertNull(PhotoUtils.getPathPhotoSave(a, "Saved", "b.jpg", bm));
		assertEquals(sd, ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tvToast)).getText().toString());
	}

	@Test
	public void imageLoaderIsInitialisedOnceByTheApplication() {
		ImageLoader loader = ImageLoader.getInstance();
		assertTrue(loader.isInited());
		Object cache = loader.getDiscCache();
		assertTrue(cache instanceof LimitedAgeDiscCache);
		CheckImageLoaderConfiguration.checkImageLoaderConfiguration(a);
		assertTrue(loader.isInited());
		assertSame(cache, loader.getDiscCache());
	}

	@Test
	public void jsonStatusTextAndBase64Rules() throws Exception {
		JSONObject ok = new JSONObject("{\"status\":\"SUCCESS\",\"k\":\"NO_RESULT\",\"message\":\"Hi\"}");
		JSONObject empty = new JSONObject();
		assertTrue(JSONUtils.isStatusSuccess(ok));
		assertFalse(JSONUtils.isStatusSuccess(new JSONObject("{\"status\":\"success\"}")));
		assertFalse(JSONUtils.isStatusSuccess(empty));
		assertFalse(JSONUtils.isStatusSuccess(ok, "k"));
		assertTrue(JSONUtils.isStatusNoResult(ok, "k"));
		assertFalse(JSONUtils.isStatusNoResult(empty, "k"));
		assertTrue(JSONUtils.isStatusWrongPassword(new JSONObject("{\"status\":\"WRONG_PASSWORD\"}")));
		assertTrue(JSONUtils.isStatusEmailExisted(new JSONObject("{\"status\":\"EMAIL_EXISTED\"}")));
		assertTrue(JSONUtils.isStatusMaintenance(new JSONObject("{\"status\":\"MAINTENANCE\"}")));
		assertFalse(JSONUtils.isStatusMaintenance(empty));
		assertEquals("Hi", JSONUtils.getMessage(ok));
		assertEquals("null", JSONUtils.getMessage(empty));

		assertTrue(TextUtils.isStringNull((String) null));
		assertTrue(TextUtils.isStringNull("  "));
		assertTrue(TextUtils.isStringNull(" null "));
		assertFalse(TextUtils.isStringNull("nullable"));

		assertEquals("dXNlcjpwYXNz", EncodeUtils.getBase64("user:pass"));
	}

	@Test
	public void serviceIsLiveOnlyWhenRunning() {
		ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
		info.service = new ComponentName("p", "p.AdService");
		shadowOf((ActivityManager) a.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Arrays.asList(info));
		assertTrue(ServiceUtils.isServiceLive(a, "p.AdService"));
		assertFalse(ServiceUtils.isServiceLive(a, "p.Other"));
	}

	@Test
	public void newDialogFollowsFullScreenColourAndHidesKeyboard() {
		AppSettings.saveAppColor(a, 0xFF445566);
		Dialog d = DialogUtils.getNewDialog(a);
		d.getWindow().getDecorView();
		assertEquals(0, d.getWindow().getAttributes().flags & LayoutParams.FLAG_FULLSCREEN);
		assertEquals(0xFF445566, d.getWindow().getStatusBarColor());
		assertEquals(LayoutParams.SOFT_INPUT_STATE_HIDDEN, d.getWindow().getAttributes().softInputMode & LayoutParams.SOFT_INPUT_MASK_STATE);
		a.getWindow().addFlags(LayoutParams.FLAG_FULLSCREEN);
		d = DialogUtils.getNewDialog(a);
		d.getWindow().getDecorView();
		assertNotEquals(0, d.getWindow().getAttributes().flags & LayoutParams.FLAG_FULLSCREEN);
	}

	@Test
	public void dialogFragmentTagCheckAndClose() {
		FragmentManager fm = a.getSupportFragmentManager();
		assertTrue(DialogUtils.isEnableShowDialogFragment(fm, "dlg"));
		DialogUtils.vCloseDialogFragment(fm, "dlg");
		new DialogFragment().show(fm, "dlg");
		fm.executePendingTransactions();
		assertFalse(DialogUtils.isEnableShowDialogFragment(fm, "dlg"));
		DialogUtils.vCloseDialogFragment(fm, "dlg");
		fm.executePendingTransactions();
		assertTrue(DialogUtils.isEnableShowDialogFragment(fm, "dlg"));
	}
}

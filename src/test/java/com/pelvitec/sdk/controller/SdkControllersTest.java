/*
 * Covers the static helper controllers one at a time against a real activity context:
 * notifications, clipboard, custom toasts, soft keyboard, photo loading, header setup, tinting,
 * alpha and the click animation. Most results are read from Robolectric shadows of the system
 * services, not from the controllers. The notification test shows that sound, vibration and light
 * each follow a stored setting, and that a second notification replaces the first under a fixed
 * id. The header test saves an app color first, because the header and tint helpers read it from
 * settings.
 */
package com.pelvitec.sdk.controller;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationSet;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvitec.sdk.R;
import com.pelvitec.sdk.connector.KEY;
import com.pelvitec.sdk.setting.AppSettings;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SdkControllersTest {
	/**
	 * Fresh activity for each test, passed as the context to every controller call.
	 */
	private Activity a;

	@Before
	public void setUp() {
		a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
	}

	/**
	 * Toasts carry a custom view, so their text is read from its tvToast label.
	 */
	private static String toastText() {
		return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tvToast)).getText().toString();
	}

	@Test
	public void notificationFollowsSoundVibrateLightSettingsAndCancelAllClearsIt() {
		ShadowNotificationManager nm = shadowOf((NotificationManager) a.getSystemService(Context.NOTIFICATION_SERVICE));
		NotificationController.showNotification(a, R.drawable.ic_launcher, "Title", "Msg");
		assertEquals(1, nm.getAllNotifications().size());
		Notification n = nm.getNotification(NotificationController.notificationId);
		// With default settings, the sound points to the raw notification tone in this package,
		// vibration uses the fixed pattern below, and the light is white.
		assertEquals("android.resource://" + a.getPackageName() + "/" + R.raw.notification_tone, String.valueOf(n.sound));
		assertArrayEquals(new long[] { 100, 200, 100, 300 }, n.vibrate);
		assertEquals(Color.WHITE, n.ledARGB);
		assertEquals(234, n.ledOnMS);
		assertEquals("Msg", String.valueOf(n.tickerText));
		assertNotNull(n.contentIntent);

		// Saving 0 under each of the three setting keys turns that feature off for the next
		// notification.
		for (String k : new String[] { KEY.settingSound, KEY.settingVibrate, KEY.settingLight })
			DataController.saveData(a, k, 0);
		NotificationController.showNotification(a, R.drawable.ic_launcher, "Title", "Msg2");
		n = nm.getNotification(NotificationController.notificationId);
		// Still one notification, because the second call posts under the same id and replaces the
		// first.
		assertEquals(1, nm.getAllNotifications().size());
		assertNull(n.sound);
		assertNull(n.vibrate);
		assertEquals(0, n.ledARGB);
		// With the light off, both the color and the show-lights flag are cleared.
		assertEquals(0, n.flags & Notification.FLAG_SHOW_LIGHTS);

		NotificationController.cancelAllNotification(a);
		assertEquals(0, nm.getAllNotifications().size());
	}

	@Test
	public void clipboardCopyTextToastsAndSkipsNullText() {
		ClipboardManager cm = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
		// Both null and the literal text "null" are skipped, so nothing reaches the clipboard and
		// no toast is shown.
		ClipboardController.copy(a, null);
		ClipboardController.copy(a, "null");
		assertFalse(cm.hasPrimaryClip());
		assertEquals(0, ShadowToast.shownToastCount());
		ClipboardController.copy(a, "hello 42");
		assertEquals("hello 42", cm.getPrimaryClip().getItemAt(0).getText().toString());
		assertEquals(a.getString(R.string.copiedToClipboard), toastText());
	}

	@Test
	public void toastsUseCustomViewWithTextAndDuration() throws Exception {
		// Both toast helpers use the same centered custom view and differ only in duration.
		ToastController.toastShort(a, "short one");
		assertEquals("short one", toastText());
		assertEquals(Toast.LENGTH_SHORT, ShadowToast.getLatestToast().getDuration());
		assertEquals(Gravity.CENTER, ShadowToast.getLatestToast().getGravity());
		ToastController.toastLong(a, "long one");
		assertEquals("long one", toastText());
		assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
		// The JSON helper shows the value under the message key.
		ToastController.toastJSONMessage(a, new JSONObject("{\"message\":\"Wrong password\"}"));
		assertEquals("Wrong password", toastText());
	}

	@Test
	public void keyboardHideClosesSoftInputAndShowAsksForIt() {
		EditText et = new EditText(a);
		a.setContentView(et);
		et.requestFocus();
		InputMethodManager imm = (InputMethodManager) a.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Soft input is opened through the manager first so that hide has something to close.
		imm.showSoftInput(et, 0);
		assertTrue(shadowOf(imm).isSoftInputVisible());
		KeyboardController.hide(a);
		assertFalse(shadowOf(imm).isSoftInputVisible());
		KeyboardController.show(a);
		// The mask keeps only the state bits of softInputMode, so adjust bits do not affect the
		// comparison.
		assertEquals(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE,
				a.getWindow().getAttributes().softInputMode & WindowManager.LayoutParams.SOFT_INPUT_MASK_STATE);
	}

	@Test
	public void photoLoadShowsLoadingPlaceholderAtOnce() {
		ImageView iv = new ImageView(a);
		// The path names a file that does not exist; the loading placeholder is already set when
		// the call returns, so the check needs no waiting.
		PhotoDownloaderController.loadPhoto(a, "file:///missing/none.png", iv, true);
		assertEquals(R.drawable.ic_xxl_photo_loading, shadowOf(iv.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void headerColourTintTitleListenersAndSmallViewHelpers() {
		// Saved first because the header background and the tint helpers read the app color from
		// settings.
		AppSettings.saveAppColor(a, 0xFF112233);
		int white = a.getResources().getColor(R.color.white);
		View header = new View(a);
		ImageView left = new ImageView(a), right = new ImageView(a);
		TextView title = new TextView(a);
		final int[] clicks = new int[2];
		// Full form with left and right icons, their listeners and a title; both icons get a white
		// SRC_IN filter over their drawables.
		UIController.vSetupUIParent(a, header, left, R.drawable.ic_launcher, v -> clicks[0]++, right, R.drawable.ic_launcher,
				v -> clicks[1]++, title, "Page");
		assertEquals(0xFF112233, ((ColorDrawable) header.getBackground()).getColor());
		assertEquals(new PorterDuffColorFilter(white, PorterDuff.Mode.SRC_IN), left.getColorFilter());
		assertEquals(new PorterDuffColorFilter(white, PorterDuff.Mode.SRC_IN), right.getColorFilter());
		assertEquals(R.drawable.ic_launcher, shadowOf(left.getDrawable()).getCreatedFromResId());
		assertEquals("Page", title.getText().toString());
		left.performClick();
		right.performClick();
		assertArrayEquals(new int[] { 1, 1 }, clicks);
		// Shorter form with no right icon and no title text; the title then falls back to the
		// default label checked below.
		UIController.vSetupUIParent(a, header, left, R.drawable.ic_launcher, null, title);
		assertEquals("SD Card Manager", title.getText().toString());

		// With no color passed, the tint comes from the saved app color: an image gets an SRC_IN
		// filter and a text view gets it as its text color.
		ColorController.vSetTintColor(a, left);
		assertEquals(new PorterDuffColorFilter(0xFF112233, PorterDuff.Mode.SRC_IN), left.getColorFilter());
		ColorController.vSetTintColor(a, title);
		assertEquals(0xFF112233, title.getCurrentTextColor());
		ColorController.vSetBackgroundBody(a, header);
		assertEquals(a.getResources().getColor(R.color.backgr), ((ColorDrawable) header.getBackground()).getColor());

		// Crystal alpha is 150 of 255, and normal restores the full 255.
		AlphaController.vSetAlphaCrystal(left);
		assertEquals(150, left.getImageAlpha());
		AlphaController.vSetAlphaNormal(left);
		assertEquals(255, left.getImageAlpha());

		// The click animation is set as a single animation lasting 100 ms.
		AnimationController.vAnimationClick(title);
		AnimationSet set = (AnimationSet) title.getAnimation();
		assertEquals(1, set.getAnimations().size());
		assertEquals(100, set.getAnimations().get(0).getDuration());
	}
}

package com.zenlara.sdk.platform.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.FrameLayout;

import com.zenlara.sdk.adInterface.AdListener;
import com.zenlara.sdk.adInterface.SplashAdListener;
import com.zenlara.sdk.platform.core.AppInfo;
import com.zenlara.sdk.platform.core.SdkInitializer;
import com.zenlara.sdk.platform.core.ads.BannerAdController;
import com.zenlara.sdk.platform.core.ads.InterstitialAdController;
import com.zenlara.sdk.platform.core.ads.SplashAdController;
import com.zenlara.sdk.platform.framework.BannerAdImpl;
import com.zenlara.sdk.platform.framework.InterstitialAdImpl;
import com.zenlara.sdk.platform.framework.SplashAdImpl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdWrappersTest {
	private Activity a;
	private FrameLayout box;

	@Before
	public void setUp() {
		a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		box = new FrameLayout(a);
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void bannerShowsWhileSource10000AndGadCreateReplaysIdsListenerAndClose() {
		PBannerAd ad = new PBannerAd(a, box, "app-b", "pos-b");
		assertEquals("app-b", AppInfo.getAppId(a, ""));
		assertTrue(SdkInitializer.isInitialized());
		AdListener l = new AdListener() {};
		ad.setAdListener(l);
		ad.setShowCloseButton(false);
		BannerAdController old = BannerAdController.create(a, box, "x", "y", null);
		ad.showAd();
		assertTrue(old.popupClosed);
		old = BannerAdController.create(a, box, "x", "y", null);
		ad.descriptionContent(2, "");
		ad.showAd();
		assertFalse(old.popupClosed);

		ad.descriptionContent(1, "");
		assertSame(old, BannerAdController.instance);
		idle();
		BannerAdController c = BannerAdController.instance;
		assertNotSame(old, c);
		assertEquals("app-b", c.appId);
		assertEquals("pos-b", c.posId);
		assertSame(l, c.adListener);
		assertFalse(c.bannerView.showClose);
		BannerAdImpl b = (BannerAdImpl) c.bannerAd;
		assertEquals("app-b", b.appId);
		assertEquals("pos-b", b.adPos);
		assertSame(box, b.container);
		assertSame(ad, b.adInternalnterface);
		assertSame(l, b.adListener);
		assertFalse(b.showCloseButton);
		ad.showAd();
		assertFalse(c.popupClosed);
	}

	@Test
	public void interstitialShowsWhileSource10000AndGadCreateReplaysIdsAndListener() {
		PInterstitialAd ad = new PInterstitialAd(a, "app-i", "pos-i");
		assertEquals("app-i", AppInfo.getAppId(a, ""));
		AdListener l = new AdListener() {};
		ad.setAdListener(l);
		InterstitialAdController old = InterstitialAdController.create(a, "x", "y", null);
		ad.showAd();
		assertTrue(old.popupWindow.closed);
		old = InterstitialAdController.create(a, "x", "y", null);
		ad.descriptionContent(2, "");
		ad.showAd();
		assertFalse(old.popupWindow.closed);

		ad.descriptionContent(1, "");
		assertSame(old, InterstitialAdController.instance);
		idle();
		InterstitialAdController c = InterstitialAdController.instance;
		assertEquals("app-i", c.appId);
		assertEquals("pos-i", c.posId);
		assertSame(l, c.adListener);
		InterstitialAdImpl i = (InterstitialAdImpl) c.interstitialAd;
		assertEquals("app-i", i.appId);
		assertEquals("pos-i", i.adPos);
		assertSame(ad, i.adInternalnterface);
		assertSame(l, i.adListener);
		ad.showAd();
		assertFalse(c.popupWindow.closed);
	}

	@Test
	public void splashGadCreateBuildsControllerAndShowsSplashView() {
		new SplashAdController(a, box, null, "x", "y", null, null);
		View splash = new View(a);
		splash.setVisibility(View.GONE);
		SplashAdListener l = new SplashAdListener() {};
		PSplashAd ad = new PSplashAd(a, box, "app-s", "pos-s", splash, l);
		assertEquals("app-s", AppInfo.getAppId(a, ""));
		assertNull(SplashAdController.instance);
		ad.descriptionContent(1, "");
		assertNull(SplashAdController.instance);
		idle();
		SplashAdController c = SplashAdController.instance;
		assertEquals("app-s", c.appId);
		assertEquals("pos-s", c.posId);
		assertSame(box, c.container);
		assertSame(splash, c.splashView);
		assertSame(l, c.listener);
		assertEquals(View.VISIBLE, splash.getVisibility());
		SplashAdImpl s = (SplashAdImpl) c.splashAd;
		assertEquals("app-s", s.appId);
		assertEquals("pos-s", s.adPos);
		assertSame(splash, s.splashView);
		assertSame(l, s.listener);
		assertSame(ad, s.adInternalnterface);
	}
}

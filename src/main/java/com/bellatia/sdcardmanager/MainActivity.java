/*
 * Hosts a ViewPager filled by MediaAdapter and creates the SDK object in onCreate. Permission
 * results that reach the activity are forwarded to that same object, so both callbacks share the
 * pelvitecSDK field.
 */
package com.bellatia.sdcardmanager;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;

import com.bellatia.sdcardmanager.adapters.MediaAdapter;
import com.pelvitec.sdk.PelvitecSDK;

/**
 * The launcher: a pager of the four media pages.
 */
public class MainActivity extends FragmentActivity {
	/**
	 * Set in onCreate and read by onRequestPermissionsResult, which relies on onCreate having
	 * already run.
	 */
	private PelvitecSDK pelvitecSDK;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PelvitecSDK.setupScreen(this);
		setContentView(R.layout.activity_main);

		ViewPager pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(new MediaAdapter(getSupportFragmentManager()));

		// Asks for the storage permissions
		pelvitecSDK = new PelvitecSDK(this);
		pelvitecSDK.onCreate();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		pelvitecSDK.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}
}

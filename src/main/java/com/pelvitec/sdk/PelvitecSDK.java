/*
 * Wraps a host activity to ask for external storage read and write access at runtime, and offers
 * static helpers for the login and ads dialogs, logout and window styling. Calling onCreate starts
 * the permission request. The answer comes back through onRequestPermissionsResult, which the host
 * activity has to pass on, since Android delivers results to the activity. Login state is the
 * access token kept by DataController: login and isLogged read it, and logout overwrites it with
 * an empty string before restarting the app's launch activity.
 */
package com.pelvitec.sdk;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityCompat.OnRequestPermissionsResultCallback;
import android.support.v4.app.FragmentManager;
import android.view.Window;
import android.view.WindowManager;

import com.pelvitec.sdk.connector.KEY;
import com.pelvitec.sdk.controller.DataController;
import com.pelvitec.sdk.controller.DialogController;
import com.pelvitec.sdk.dialog.DialogAds;
import com.pelvitec.sdk.dialog.DialogLogin;
import com.pelvitec.sdk.dialog.DialogLogin.OnLoginListener;
import com.pelvitec.sdk.setting.AppSettings;
import com.pelvitec.sdk.util.AndroidUtils;
import com.pelvitec.sdk.util.TextUtils;

@SuppressLint({"InlinedApi", "NewApi"})
public class PelvitecSDK implements  OnRequestPermissionsResultCallback
{
	private Activity activity;
	
	public PelvitecSDK(Activity pActivity)
	{
		activity = pActivity;
	}
	
	public void onCreate(){
		vRequestPermission();
	}
	
	// The order matters, because grant results come back in this order: index 0 is read access and
	// index 1 is write access.
	private static String[] PERMISSIONS = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE};
	// This is the request code that onRequestPermissionsResult matches to tell this request apart
	// from others the activity makes.
	private int REQUEST_PERMISSIONS = 11;


	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
	{
		// The length check also covers a cancelled request, where grantResults can be empty, so
		// reading index 0 or 1 cannot go out of bounds.
		if(requestCode == REQUEST_PERMISSIONS && grantResults.length==PERMISSIONS.length && grantResults[0] == PackageManager.PERMISSION_GRANTED)
		{
			boolean isGetWriteSDCardAccess = grantResults[1] == PackageManager.PERMISSION_GRANTED;
		}
	}
	
	private void vRequestPermission()
	{
		// Below API 23, storage permissions are granted at install time, so nothing is asked
		// there.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
		{
			// A request is sent only when at least one of the two permissions is still missing.
			if (ActivityCompat.checkSelfPermission(activity,Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(activity,Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
			{
			}
			else
			{
				ActivityCompat.requestPermissions(activity, PERMISSIONS,REQUEST_PERMISSIONS);
			}
		}
	}
	
	
	public static void showDialogAds(FragmentManager fragmentManager)
	{
		// The class simple name is used as the fragment tag, and login uses the same tag to find
		// an existing dialog, so this dialog is shown only when DialogController allows a fragment
		// with that tag.
		if(DialogController.enableShowDialogFragment(fragmentManager, DialogAds.class.getSimpleName())){
			DialogAds dialogAds = new DialogAds();
			dialogAds.show(fragmentManager, DialogAds.class.getSimpleName());
		}
	}
	
	public static void login(Context cxt, FragmentManager fragmentManager, OnLoginListener onLoginListener)
	{
		// With a stored token, the listener is called at once with that token and no dialog is
		// shown.
		if(isLogged(cxt))
		{
			onLoginListener.onLoginSuccessfull(DataController.getData(cxt,KEY.accessToken));
		}
		else
		{
			if(DialogController.enableShowDialogFragment(fragmentManager, DialogLogin.class.getSimpleName())){
				DialogLogin dialogLogin = new DialogLogin(onLoginListener);
				dialogLogin.show(fragmentManager, DialogLogin.class.getSimpleName());
			}
			// A dialog already there, e.g. restored after the activity was recreated, takes this
			// listener in place of the one it lost.
			else
				((DialogLogin) fragmentManager.findFragmentByTag(DialogLogin.class.getSimpleName())).setOnLoginListener(onLoginListener);
		}
	}
	
	public static void logout(Activity activity)
	{
		DataController.saveData(activity, KEY.accessToken, "");
		// finish only schedules the activity to close, so startActivity below still runs from it;
		// CLEAR_TOP drops any copy of the launch activity's stack above it.
		activity.finish();
		Intent i = activity.getPackageManager().getLaunchIntentForPackage( activity.getBaseContext().getPackageName() );
		i.addFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP );
		activity.startActivity( i );
	}
	
	public static boolean isLogged(Context cxt)
	{
		// Any token that TextUtils.isStringNull rejects counts as logged out, including the empty
		// string that logout stores.
		if(TextUtils.isStringNull(DataController.getData(cxt,KEY.accessToken)))
			return false;
		else
			return true;
	}
	
	public static void setupScreen(Activity activity)
	{
		// The full-screen setting takes precedence; otherwise, on API 21 and above, the status bar
		// is tinted with the app color.
		if(AppSettings.isEnableFullScreen(activity))
		{
			activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		else
		{
			if (AndroidUtils.getOSVersion() > Build.VERSION_CODES.KITKAT_WATCH)
			{
				Window window = activity.getWindow();
				// Without the system-bar-backgrounds flag and with translucent status still set,
				// setStatusBarColor would have no visible effect.
				window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
				window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
				window.setStatusBarColor(AppSettings.getAppColor(activity));
			}
		}
	}
	
	public static void setupScreenForVideoPlayer(Activity activity)
	{
			// Rotation follows the device sensor and full screen is applied no matter what
			// AppSettings says, unlike the other setup methods.
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
			activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}
	
	public static void setupScreenDark(Activity activity)
	{
		if(AppSettings.isEnableFullScreen(activity))
		{
			activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		else
		{
			if (AndroidUtils.getOSVersion() > Build.VERSION_CODES.KITKAT_WATCH)
			{
				Window window = activity.getWindow();
				window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
				window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
				// This is the same as setupScreen except that the status bar is always black
				// rather than the app color.
				window.setStatusBarColor(activity.getResources().getColor(R.color.black));
			}
		}
	}
	
	
	public static void setupScreenNotSetRotate(Activity activity)
	{
		// The body repeats setupScreen step for step; neither method changes the requested
		// orientation.
		if(AppSettings.isEnableFullScreen(activity))
		{
			activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		else
		{
			if (AndroidUtils.getOSVersion() > Build.VERSION_CODES.KITKAT_WATCH)
			{
				Window window = activity.getWindow();
				window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
				window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
				window.setStatusBarColor(AppSettings.getAppColor(activity));
			}
		}
	}
}

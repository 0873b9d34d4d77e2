package com.pelvitec.sdk.controller;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import com.pelvitec.sdk.R;

import java.io.File;
import java.util.Locale;

public class IntentController {

	// The SDK's own publisher name on the store
	public static final String DEV_NAME = "Pelvitec";

	public static void shareFile(Activity activity, String path) {
		// the type comes from the extension, "*/*" when unknown
		String type = null;
		int dot = path.lastIndexOf('.');
		if (dot >= 0)
			type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(path.substring(dot + 1).toLowerCase(Locale.US));
		vShare(activity, Uri.fromFile(new File(path)), type == null ? "*/*" : type);
	}

	// A web address is shared as that Uri, a local path as its file
	public static void sharePhoto(Activity activity, String path) {
		Uri uri;
		if (path.startsWith("http://") || path.startsWith("https://"))
			uri = Uri.parse(path);
		else
			uri = Uri.fromFile(new File(path));
		vShare(activity, uri, "image/*");
	}

	public static void openAppOnGooglePlay(Activity activity, String appPackage) {
		vOpenStore(activity, "market://details?id=" + appPackage,
				"https://play.google.com/store/apps/details?id=" + appPackage);
	}

	// The store's search for one publisher's apps
	public static void adsMoreApps(Activity activity, String devName) {
		// Encoded once and used in both urls. For example, "pub:My Dev" becomes "pub%3AMy%20Dev".
		String query = Uri.encode("pub:" + devName);
		vOpenStore(activity, "market://search?q=" + query,
				"https://play.google.com/store/search?q=" + query);
	}

	public static void adsMoreApps(Activity activity) {
		adsMoreApps(activity, DEV_NAME);
	}

	private static void vShare(Activity activity, Uri uri, String type) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType(type);
		intent.putExtra(Intent.EXTRA_STREAM, uri);
		// Lets the receiving app read the stream Uri through this intent.
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.share)));
	}

	// Store app first; the web page when no store app answers
	private static void vOpenStore(Activity activity, String marketUrl, String webUrl) {
		try {
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(marketUrl)));
		} catch (ActivityNotFoundException e) {
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(webUrl)));
		}
	}
}

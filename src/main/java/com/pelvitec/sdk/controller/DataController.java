/*
 * Wraps one private preferences file with typed save and get overloads for strings, ints and
 * booleans. Each save updates the in-memory value at once and writes to disk in the background.
 */
package com.pelvitec.sdk.controller;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's key-value store: one SharedPreferences file for every setting and user value.
 */
public class DataController {

	private static final String PREFS_NAME = "PelvitecSDK";

	private static SharedPreferences getPrefs(Context context) {
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public static void saveData(Context context, String key, String value) {
		// apply returns before the disk write finishes, but a read made right after already sees
		// the new value.
		getPrefs(context).edit().putString(key, value).apply();
	}

	public static void saveData(Context context, String key, int value) {
		getPrefs(context).edit().putInt(key, value).apply();
	}

	public static void saveData(Context context, String key, boolean value) {
		getPrefs(context).edit().putBoolean(key, value).apply();
	}

	// "" when the key was never saved
	public static String getData(Context context, String key) {
		return getPrefs(context).getString(key, "");
	}

	/**
	 * Reading a key that was saved with another type throws ClassCastException.
	 */
	public static int getData(Context context, String key, int defaultValue) {
		return getPrefs(context).getInt(key, defaultValue);
	}

	public static boolean getData(Context context, String key, boolean defaultValue) {
		return getPrefs(context).getBoolean(key, defaultValue);
	}
}

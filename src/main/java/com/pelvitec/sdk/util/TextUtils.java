package com.pelvitec.sdk.util;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.util.Patterns;
import android.widget.EditText;

public class TextUtils {

	// Null, blank, or the text "null" that a missing JSON value gives
	public static boolean isStringNull(String s) {
		// Both checks use the trimmed text, so " null " counts too; the match is case-sensitive,
		// so "NULL" does not.
		return s == null || s.trim().length() == 0 || s.trim().equals("null");
	}

	public static boolean isStringNull(EditText et) {
		return isStringNull(et.getText().toString());
	}

	public static boolean isAppLanguageVN(Activity activity) {
		// Only the language code is compared, so any Vietnamese region counts.
		return "vi".equals(activity.getResources().getConfiguration().locale.getLanguage());
	}

	// The first device account whose name is an e-mail address, "" when none
	public static String getEmail(Activity activity) {
		for (Account account : AccountManager.get(activity).getAccounts()) {
			if (Patterns.EMAIL_ADDRESS.matcher(account.name).matches())
				return account.name;
		}
		return "";
	}

	// The name part of getEmail's address, "" when none
	public static String getDeviceOwner(Activity activity) {
		String email = getEmail(activity);
		int at = email.indexOf('@');
		// An empty address has no '@', so it also gives "".
		return at < 0 ? "" : email.substring(0, at);
	}
}

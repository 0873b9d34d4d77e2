/*
 * Holds the backend endpoint URLs as public static, non-final strings grouped by feature, so any
 * code can read or reassign them at runtime. Each value is a complete URL; nothing here builds
 * query strings, and every path carries the same v4 segment.
 */
package com.pelvitec.sdk.connector;

public class API {

	/**
	 * Points at the same user_signin script as userSignIn, but over http rather than https.
	 */
	public static String defaultPhotoCorrupt = "http://backend.example/dev/api/v4/user_signin.php";

//	App
	public static String appsList = "http://backend.example/dev/api/v4/apps_list.php";
	public static String appsUpdate = "http://backend.example/dev/api/v4/apps_update.php";

//	User
	public static String userSignUp = "https://backend.example/dev/api/v4/user_signup.php";
	/**
	 * userSignUp, this one and userUpdate use https; every other URL in this class uses plain
	 * http.
	 */
	public static String userSignIn = "https://backend.example/dev/api/v4/user_signin.php";
	public static String userUpdate = "https://backend.example/dev/api/v4/user_update.php";
	public static String userSearch = "http://backend.example/dev/api/v4/user_search.php";
	public static String userBrowser = "http://backend.example/dev/api/v4/user_browser.php";

//	Notification
	public static String notificationSelect = "http://backend.example/dev/api/v4/notification_select.php";
	public static String notificationUpdate = "http://backend.example/dev/api/v4/notification_update.php";
	public static String notificationDelete = "http://backend.example/dev/api/v4/notification_delete.php";

//	Question
	public static String questionSelect = "http://backend.example/dev/api/v4/question_select.php";

//	Setting
	public static String userSettingUpdate = "http://backend.example/dev/api/v4/user_setting_update.php";
	public static String userSettingReset = "http://backend.example/dev/api/v4/user_setting_reset.php";

//	Friend
	public static String friendInsertUpdate = "http://backend.example/dev/api/v4/friend_insert_update.php";
	public static String friendSelect = "http://backend.example/dev/api/v4/friend_select.php";

//	Wifi
	public static String wifisInsert = "http://backend.example/dev/api/v4/wifi/wifi_insert.php";
	/**
	 * The wifi endpoints, starting with wifisInsert, sit one folder deeper under wifi/, unlike the
	 * other groups.
	 */
	public static String wifisSelect = "http://backend.example/dev/api/v4/wifi/wifi_select.php";
	public static String wifisCheck = "http://backend.example/dev/api/v4/wifi/wifi_check.php";
    public static String wifisUpdate = "http://backend.example/dev/api/v4/wifi/wifi_update.php";

}

/*
 * Holds one app's fields as strings, set once by the constructor and read through getters.
 */
package com.pelvitec.sdk.adapter.model;

// One app from the backend's list, as DialogAds parses it
public class AppItem {

	private String appId;
	private String appPackage;
	private String appAvatar;
	private String appName;
	private String appInfo;
	private String appCountDownloads;
	private String appTimeLast;

	/**
	 * All seven values are stored as given, with no parsing or null checks, so a missing field
	 * stays null.
	 */
	public AppItem(String appId, String appPackage, String appAvatar, String appName,
				   String appInfo, String appCountDownloads, String appTimeLast) {
		this.appId = appId;
		this.appPackage = appPackage;
		this.appAvatar = appAvatar;
		this.appName = appName;
		this.appInfo = appInfo;
		this.appCountDownloads = appCountDownloads;
		this.appTimeLast = appTimeLast;
	}

	public String getAppId() {
		return appId;
	}

	public String getAppPackage() {
		return appPackage;
	}

	public String getAppAvatar() {
		return appAvatar;
	}

	public String getAppName() {
		return appName;
	}

	public String getAppInfo() {
		return appInfo;
	}

	/**
	 * The count is kept as text, so comparing or sorting counts needs parsing first.
	 */
	public String getAppCountDownloads() {
		return appCountDownloads;
	}
}

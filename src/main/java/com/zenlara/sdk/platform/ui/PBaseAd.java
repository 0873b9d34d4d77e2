/*
 * Shared base for the ad wrappers: construction starts AdService and SdkInitializer for the
 * activity. descriptionContent records the ad source reported by the wrapped implementation. When
 * that source is 1, gadCreate is posted to the main looper, so subclasses build their own
 * controller on the UI thread.
 */
package com.zenlara.sdk.platform.ui;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.zenlara.sdk.adInterface.AdInternalnterface;
import com.zenlara.sdk.platform.core.SdkInitializer;
import com.zenlara.sdk.platform.service.AdService;
import com.zenlara.sdk.platform.utils.AdLog2;

public abstract class PBaseAd implements AdInternalnterface {

	public static final String AD_TRACK_IMP = "AD_IMP";
	public static final String AD_TRACK_DOWNLOAD = "AD_DOWNLOAD";
	public static final String AD_TRACK_CLICK = "AD_CLICK";
	public static final String AD_TRACK_ACTION = "AD_ACTION";

	/**
	 * Starts at 10000, the value the subclasses require before showAd forwards to the
	 * implementation.
	 */
	private int adSource = 10000;//广告源：为 1 时调用 gadCreate

	private Activity activity;
	private String appId;

    public PBaseAd(Activity activity, String appId) {
        this.activity = activity;
        this.appId = appId;
        AdService.startService(this.activity, this.appId);
        SdkInitializer.initialize(this.activity);
    }
    
	public Activity getActivity() {
		return activity;
	}

	public int getAdSource() {
		return adSource;
	}

	@Override
	public void descriptionContent(int source, String content) {
		this.adSource = source;
		if (adSource == 1){
			Handler mHandler = new Handler(Looper.getMainLooper());
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					// Exceptions from gadCreate are caught and logged so a failed controller setup
					// does not propagate out of the posted task.
					try {
						gadCreate();
					}catch (Exception e){
						e.printStackTrace();
						AdLog2.error("PBaseAd", e);
					}
				}
			});
		}
	}

	protected abstract void gadCreate();
}

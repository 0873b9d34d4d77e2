/*
 * Shows a dialog that lists apps or games fetched from the server, keeps only those not installed
 * on the device, and switches between the two kinds with header tabs. onCreateDialog shows the
 * dialog, binds views in initUI, then calls initData, which posts the request on a worker thread
 * and hands the reply back to the UI thread for parseJson. A null or unparsable reply goes to
 * retry, which calls initData again up to three times before showing the reload button. Tapping an
 * item opens its store page and reports the app id to the server, and a banner ad follows the
 * fragment's resume, pause and destroy calls.
 */
package com.pelvitec.sdk.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.pelvitec.sdk.R;
import com.pelvitec.sdk.adapter.AppAdapter;
import com.pelvitec.sdk.adapter.model.AppItem;
import com.pelvitec.sdk.connector.API;
import com.pelvitec.sdk.connector.APIConnector;
import com.pelvitec.sdk.connector.KEY;
import com.pelvitec.sdk.controller.AnimationController;
import com.pelvitec.sdk.controller.IntentController;
import com.pelvitec.sdk.controller.ToastController;
import com.pelvitec.sdk.controller.UIController;
import com.pelvitec.sdk.util.AppUtils;
import com.pelvitec.sdk.util.DialogUtils;
import com.pelvitec.sdk.util.NetworkUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("InflateParams") public class DialogAds extends DialogFragment implements OnClickListener {
	private Activity activity;
	private ImageView ivRight;
	private ListView lv;
	private AppAdapter adapter;
	private ArrayList<AppItem> listData;
	/**
	 * Counts automatic refetches made by retry; once it reaches 3, failures show the reload button
	 * instead.
	 */
	private int countRetry = 0;
	private Button btReload;
	private RelativeLayout rlApps, rlGames;
	/**
	 * Either "app" or "game"; sent as the type parameter, and compared on the UI thread to drop
	 * stale replies and to pick which tab is highlighted.
	 */
	private String currentType = "app";
	private AdView adView;
	
	@Override
	public void onAttach(Activity activity) {
		// Kept for inflating layouts, posting requests and getting back to the UI thread from
		// worker threads.
		this.activity = activity;
		super.onAttach(activity);
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = DialogUtils.getNewDialog(activity);
		
		// set the layout for this dialog
		dialog.setContentView(R.layout.dialog_ads);
		
		// show the dialog before being initiated
		dialog.show();
		
		// initUI must run first, because initData and initListener use the views it assigns
		// (ivRight, btReload, rlApps, rlGames, lv).
		initUI(dialog);
		initData();
		initListener();
		
		return dialog;
	}

	private void initUI(Dialog dialog) {
		// UI parent
		UIController.vSetupUIParent(activity, dialog.findViewById(R.id.header), (ImageView) dialog.findViewById(R.id.ivLeft),
				R.drawable.ic_small_back, new OnClickListener() {
					@Override
					public void onClick(View v) {
						AnimationController.vAnimationClick(v);
						dismiss();
					}
				}, (TextView) dialog.findViewById(R.id.tvTitle), getString(R.string.appsAndGames));

		ivRight = (ImageView) dialog.findViewById(R.id.ivRight);
		
		lv = (ListView) dialog.findViewById(R.id.lv);
		lv.setFastScrollEnabled(true);

		// Added as a list header, so it occupies row 0 and every app row is offset by one in the
		// click handler.
		View header = activity.getLayoutInflater().inflate(R.layout.ui_header_dialog_ads, null);
		rlApps = (RelativeLayout) header.findViewById(R.id.rlApps);
		rlGames = (RelativeLayout) header.findViewById(R.id.rlGames);
		lv.addHeaderView(header);

		btReload = (Button) dialog.findViewById(R.id.btReload);
	}

	private void initData() {
		// The right icon becomes a rotating spinner while a fetch is running, and the reload
		// button is hidden until a fetch fails.
		ivRight.setImageResource(R.drawable.ic_small_spinner);
		ivRight.setVisibility(View.VISIBLE);
		ivRight.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.rotate_spinner_smooth));
		btReload.setVisibility(View.GONE);
		// Captured so the request and the reply check both use the tab chosen when this fetch
		// started, even if a tab click changes currentType meanwhile.
		final String type = currentType;
		
		new Thread(new Runnable() {
			@Override
			public void run() {
				// set the post parameters
				String data = KEY.type + "=" + type;
				// The body is form-encoded as type and page pairs; the page is always 1.
				data += "&" + KEY.page + "=" + 1;
				
				// post to server
				final JSONObject jsonObject = APIConnector.post(activity, API.appsList, data);
				
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// A reply for a tab the user has since left is dropped; the newer fetch
						// fills the list.
						if (!type.equals(currentType)) return;
						// Swapping in the none animation stops the spinner's rotation before it is
						// hidden.
						ivRight.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.none));
						ivRight.setVisibility(View.GONE);
						
						// parse the json
						try {
							// The selected tab gets a white background and the other gets the
							// backgr color.
							if (currentType.equals("app")) {
								rlApps.setBackgroundColor(getResources().getColor(R.color.white));
								rlGames.setBackgroundColor(getResources().getColor(R.color.backgr));				
							} else {
								rlApps.setBackgroundColor(getResources().getColor(R.color.backgr));
								rlGames.setBackgroundColor(getResources().getColor(R.color.white));				
							}
							// Runs on the UI thread because parsing also sets the adapter and list
							// visibility.
							parseJson(jsonObject);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
			}
		}).start();
	}
	
	private void initListener() {
		btReload.setOnClickListener(this);
		rlApps.setOnClickListener(this);
		rlGames.setOnClickListener(this);
		lv.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
				// open the app in Google Play (position 0 is the list header)
				IntentController.openAppOnGooglePlay(activity, listData.get(position -1).getAppPackage());
				
				// report the opened app to the server
				new Thread(new Runnable() {
					@Override
					public void run() {
						// set post data
						String data = KEY.appId + "=" + listData.get(position -1).getAppId();
						APIConnector.post(activity, API.appsUpdate, data);
					}
				}).start();
			}
		});
	}
	
	/**
	 * Parse the JSONObject returned from the server and list the apps that are not installed yet.
	 * Retries when the object is null or cannot be parsed.
	 * @param jsonObject the JSONObject returned from the server
	 */
	private void parseJson(JSONObject jsonObject) {
		try {
			if (jsonObject != null) {
				// A fresh list and adapter on each parse, so switching tabs replaces the rows
				// rather than appending to them.
				listData = new ArrayList<AppItem>();
				adapter = new AppAdapter(activity, listData);
				lv.setAdapter(adapter);
				
				// A missing array or field throws JSONException, which is routed to retry like a
				// null reply.
				JSONArray jsonArray = jsonObject.getJSONArray(KEY.apps);

				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject json = jsonArray.getJSONObject(i);
					
					String appId = json.getString(KEY.appId);
					String appPackage = json.getString(KEY.appPackage);
					String avatar = json.getString(KEY.appAvatar);
					String name = json.getString(KEY.appName);
					String description = json.getString(KEY.appInfo);
					// Read with a literal key rather than a KEY constant.
					String downloads = json.getString("appCountDownloads");
					String time = json.getString(KEY.appTimeLast);
					
					// Installed packages are skipped, and the adapter is notified after each added
					// item.
					if (!AppUtils.isAppInstalled(activity, appPackage)) {
						listData.add(new AppItem(appId, appPackage, avatar, name, description, downloads, time));
						adapter.notifyDataSetChanged();
					}
				}
				
				// show the list view
				lv.setVisibility(View.VISIBLE);
			} else {
				retry();
			}
		} catch (JSONException e) {
			retry();
			e.printStackTrace();
		}
	}
	
	/**
	 * While online, each failure refetches until countRetry reaches 3: counts 0, 1 and 2 trigger
	 * refetches, and the fourth failure shows the reload button. Offline, the button shows at once
	 * and the count does not change.
	 */
	private void retry() {
		if (NetworkUtils.isInternetConnected(activity)) {
			if (countRetry < 3) {
				countRetry++;
				initData();
			} else
				btReload.setVisibility(View.VISIBLE);
		} else
			btReload.setVisibility(View.VISIBLE);

		Log.i(DialogAds.class.getSimpleName(), "Retry: " + Integer.toString(countRetry));
	}
	
	@Override
	public void onClick(View v) {
		// A manual reload refetches only when online and does not reset countRetry; tab clicks set
		// currentType before refetching.
		if (v.getId() == R.id.btReload) {
			if (NetworkUtils.isInternetConnected(activity))
				initData();
			else
				ToastController.toastNoInternet(activity);
		} else if (v.getId() == R.id.rlApps) {
			currentType = "app";
			initData();
		} else if (v.getId() == R.id.rlGames) {
			currentType = "game";
			initData();
		}
	}
	
	/**
	 * The banner is looked up in the dialog's layout and shown only after an ad has loaded.
	 */
	private void initAdmob() {
		adView = (AdView) getDialog().findViewById(R.id.adView);
		adView.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				adView.setVisibility(View.VISIBLE);
			}
		});
		adView.loadAd(new AdRequest.Builder().build());
	}
	
	@Override
	public void onResume() {
		// initAdmob runs on every resume, so each resume issues a new ad request before resuming
		// the view.
		initAdmob();
		
		if (adView != null)
			adView.resume();

		super.onResume();
	}

	@Override
	public void onPause() {
		if (adView != null)
			adView.pause();
		
		super.onPause();
	}

	@Override
	public void onDestroy() {
		// Releases the banner when the fragment is destroyed; the null check covers a fragment
		// that never reached onResume.
		if (adView != null)
			adView.destroy();
		
		super.onDestroy();
	}
}

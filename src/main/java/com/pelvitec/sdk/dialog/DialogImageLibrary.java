/*
 * Lists the image files of one folder under external storage in a staggered grid inside a
 * full-screen dialog. Tapping a tile opens it in DialogImageBrowser as a local file, and the
 * header menu can delete the whole folder. onCreateDialog runs initUI, initData and initListener
 * in that order: initData needs the grid that initUI finds, and the click listener reads listData,
 * which initData fills. listData and adapter stay null when the folder is missing or has no
 * entries. Ads are reloaded on each resume and paused and destroyed with the fragment.
 */
package com.pelvitec.sdk.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.pelvitec.sdk.R;
import com.pelvitec.sdk.adapter.ImageAdapter;
import com.pelvitec.sdk.adapter.model.ImageItem;
import com.pelvitec.sdk.controller.AnimationController;
import com.pelvitec.sdk.controller.DialogController;
import com.pelvitec.sdk.controller.UIController;
import com.pelvitec.sdk.util.DialogUtils;
import com.pelvitec.sdk.util.FileUtils;
import com.pelvitec.sdk.view.ActionSheet;
import com.pelvitec.sdk.view.staggeredgridview.StaggeredGridView;

import java.io.File;
import java.util.ArrayList;

public class DialogImageLibrary extends DialogFragment {

	private AdView adView;
	private ArrayList<ImageItem> listData;
	private ImageAdapter adapter;
	private String imageDirectory;
	
	private Activity activity;
	private Dialog dialog;
	
	private StaggeredGridView gv;

	// The framework recreates the fragment with this constructor; the folder comes back from the
	// arguments.
	public DialogImageLibrary(){
	}

	/**
	 * No field is set here; onCreateDialog reads imageDirectory back from the bundle.
	 */
	public DialogImageLibrary(String imageDirectory){
		Bundle args = new Bundle();
		args.putString("imageDirectory", imageDirectory);
		setArguments(args);
	}

	@Override
	public void onAttach(Activity activity) {
		this.activity = activity;
		super.onAttach(activity);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		imageDirectory = getArguments().getString("imageDirectory");
		dialog = DialogUtils.getNewDialog(activity);
		dialog.setContentView(R.layout.dialog_image_library);
		dialog.show();

		initUI();
		initData();
		initListener();

		return dialog;
	}

	private void initUI() {
		UIController.vSetupUIParent(activity, dialog.findViewById(R.id.header),
				(ImageView) dialog.findViewById(R.id.ivLeft),
				R.drawable.ic_small_back, new OnClickListener() {
					@Override
					public void onClick(View v) {
						AnimationController.vAnimationClick(v);
						dismiss();
					}
				}, (ImageView) dialog.findViewById(R.id.ivRight),
				R.drawable.ic_small_up, new OnClickListener() {
					@Override
					public void onClick(View v) {
						AnimationController.vAnimationClick(v);

						ActionSheet actionSheet = new ActionSheet(activity);
						// The flag after the listener is evaluated once, when the sheet is built,
						// and is true only when listData exists and has items.
						actionSheet.addAction(getString(R.string.deleteAll),
								new OnClickListener() {
									@Override
									public void onClick(View arg0) {
										ActionSheet actionSheetDelAll = new ActionSheet(activity);
										actionSheetDelAll.setMessage(getString(R.string.confirmDeleteImageAll));
										actionSheetDelAll.addActionOk(new OnClickListener() {
											@Override
											public void onClick(View arg0) {
												// Deletes the folder on disk first, then empties the
												// in-memory list (removeAll of itself clears it) and
												// refreshes the grid.
												FileUtils.deleteFolder(new File(Environment.getExternalStorageDirectory() + "/" + imageDirectory));
												listData.removeAll(listData);
												adapter.notifyDataSetChanged();
											}
										});
										actionSheetDelAll.show();
									}
								}, listData != null && listData.size() > 0);
						actionSheet.show();
					}
				}, (TextView) dialog.findViewById(R.id.tvTitle),
				getString(R.string.imageLibrary));

		gv = (StaggeredGridView) dialog.findViewById(R.id.gv);
		gv.setEmptyView(dialog.findViewById(R.id.ivEmpty));
	}

	private void initData() {
		// The path is the external storage root plus "/" plus imageDirectory, so a folder name of
		// "Photos" gives "<root>/Photos".
		File dir = new File(Environment.getExternalStorageDirectory()
				+ "/" + imageDirectory);
		File[] listFile = dir.listFiles();
		// listFiles returns null for a missing folder; returning here leaves listData and adapter
		// null and the grid without an adapter.
		if (listFile == null || listFile.length <= 0)
			return;

		listData = new ArrayList<ImageItem>();
	
		// The adapter is attached before the loop and notified after each added file, so the grid
		// updates as the list grows.
		adapter = new ImageAdapter(activity, listData);
		gv.setAdapter(adapter);
		
		for (File f : listFile) {
			if (!f.isDirectory()) {
				// The suffix match is case-sensitive: "a.jpg" is kept, while "a.JPG" and any
				// subfolder are skipped.
				if(f.getName().endsWith(".png") 
						|| f.getName().endsWith(".jpg")
							|| f.getName().endsWith(".jpeg")
								|| f.getName().endsWith(".gif")
									|| f.getName().endsWith(".bmp")
										|| f.getName().endsWith(".webp")){
					// Files are added in the order listFiles returns them, which is not sorted.
					listData.add(new ImageItem(f.getPath()));
					adapter.notifyDataSetChanged();
				}
			}
		}
	}

	private void initListener() {
		gv.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// The browser opens only when DialogController.enableShowDialogFragment allows it
				// for this tag. arg2 indexes listData directly, so the grid positions must match
				// the list order.
				if (DialogController.enableShowDialogFragment(
						getFragmentManager(),
						DialogImageBrowser.class.getSimpleName())) {
					new DialogImageBrowser(listData.get(arg2).getPath(), false)
							.show(getFragmentManager(), DialogImageBrowser.class
									.getSimpleName());
				}
			}
		});
	}

	/**
	 * Runs on every resume, looking up the banner again and requesting a new ad, which becomes
	 * visible once it loads.
	 */
	private void initAdmob() {
		adView = (AdView) dialog.findViewById(R.id.adView);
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
		initAdmob();
		if (adView != null) {
			adView.resume();
		}
		super.onResume();
	}

	@Override
	public void onPause() {
		if (adView != null) {
			adView.pause();
		}
		super.onPause();
	}

	@Override
	public void onDestroy() {
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();
	}

}

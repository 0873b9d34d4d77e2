/*
 * Queries the media store for videos and shows them in a grid through VideoAdapter. getVideos runs
 * synchronously inside onCreateView and turns each cursor row into a RowVideo. Each video's size
 * is measured from the file on disk rather than read from the store. The activity kept in onAttach
 * provides the content resolver and the adapter's context.
 */
package com.bellatia.sdcardmanager.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.bellatia.sdcardmanager.R;
import com.bellatia.sdcardmanager.adapters.VideoAdapter;
import com.bellatia.sdcardmanager.adapters.rows.RowVideo;
import com.pelvitec.sdk.util.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FragmentVideo extends Fragment {
	private Activity activity;

	public static Fragment newInstance() {
		FragmentVideo f = new FragmentVideo();
		return f;
	}

	@Override
	public void onAttach(Activity activity) {
		this.activity = activity;
		super.onAttach(activity);
	}

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		ViewGroup vg = (ViewGroup) inflater.inflate(R.layout.fragment_video, null);
		GridView gv = (GridView) vg.findViewById(R.id.gv);
		gv.setAdapter(new VideoAdapter(activity, getVideos(), true));
		return vg;
	}

	/**
	 * The device's videos, newest first. Duration and date are read as numbers, so a missing
	 * value gives "0" rather than null.
	 */
	private List<RowVideo> getVideos() {
		List<RowVideo> items = new ArrayList<RowVideo>();
		// The cursor reads these columns by position, so reordering the array changes which value
		// lands in each RowVideo field.
		String[] columns = { MediaStore.Video.Media._ID,
				MediaStore.Video.Media.DISPLAY_NAME,
				MediaStore.Video.Media.DATA,
				MediaStore.Video.Media.DURATION,
				MediaStore.Video.Media.SIZE,
				MediaStore.Video.Media.DATE_ADDED };

		Cursor cursor = activity.getContentResolver().query(
				MediaStore.Video.Media.EXTERNAL_CONTENT_URI, columns, null,
				null, MediaStore.Video.Media.DATE_ADDED + " DESC");
		// A null cursor leaves the list empty.
		if (cursor != null) {
			while (cursor.moveToNext()) {
				// The path is read once and used both as the stored path and to measure the file.
				// For example, a 1,572,864-byte file becomes "1.5 MB".
				String path = cursor.getString(2);
				items.add(new RowVideo(cursor.getString(0), cursor.getString(1), path,
						String.valueOf(cursor.getLong(3)),
						FileUtils.getFileSize(new File(path)),
						String.valueOf(cursor.getLong(5))));
			}
			cursor.close();
		}
		return items;
	}
}

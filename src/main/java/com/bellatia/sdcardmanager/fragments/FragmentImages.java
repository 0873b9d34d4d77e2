/*
 * Shows every media-store image in a grid through ImageAdapter and reloads the list after a
 * delete. The anonymous listener reads the adapter field, which holds the new adapter once its
 * constructor returns. It refills the list in place, so the grid stays bound to the same list
 * object.
 */
package com.bellatia.sdcardmanager.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.bellatia.sdcardmanager.R;
import com.bellatia.sdcardmanager.adapters.ImageAdapter;
import com.pelvitec.sdk.gallery.PhotoFragment;
import com.pelvitec.sdk.gallery.bean.PhotoInfo;

import java.util.List;

public class FragmentImages extends Fragment {
	private Activity activity;
	private ImageAdapter adapter;

	public static Fragment newInstance() {
		FragmentImages f = new FragmentImages();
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
		ViewGroup vg = (ViewGroup) inflater.inflate(R.layout.fragment_images, null);
		GridView gv = (GridView) vg.findViewById(R.id.gv);

		// The first list comes from the same loader as the refresh, so both show images newest
		// first.
		adapter = new ImageAdapter(activity, getFragmentManager(), PhotoFragment.getPhotoList(activity),
				new ImageAdapter.OnDeleteImageListener() {

					@Override
					public void onDeleteDone(List<PhotoInfo> listData) {
						// listData is the adapter's own list: refill it from the media store
						listData.clear();
						listData.addAll(PhotoFragment.getPhotoList(activity));
						// Notifying after the refill makes the grid redraw from the new contents.
						adapter.notifyDataSetChanged();
					}
				});
		gv.setAdapter(adapter);

		return vg;
	}
}

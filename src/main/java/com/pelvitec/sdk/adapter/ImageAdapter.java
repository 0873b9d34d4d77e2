/*
 * Binds a list of ImageItem paths to grid cells, one cell per item, with the item's position as
 * its id. getView reuses recycled cells, keeping each cell's ImageView in the view tag. It then
 * hands the file to PhotoDownloaderController for loading.
 */
package com.pelvitec.sdk.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.pelvitec.sdk.R;
import com.pelvitec.sdk.adapter.model.ImageItem;
import com.pelvitec.sdk.controller.PhotoDownloaderController;

import java.io.File;
import java.util.List;

/**
 * The image library's cells: each shows its file, centre-cropped to the cell.
 */
public class ImageAdapter extends BaseAdapter
{
	private Activity activity;
	/**
	 * The adapter keeps the caller's list reference, so changes the caller makes show after
	 * notifyDataSetChanged.
	 */
	private List<ImageItem> listData;
	private LayoutInflater layoutInflater;

	public ImageAdapter(Activity activity, List<ImageItem> listData)
	{
		this.activity = activity;
		this.listData = listData;
		layoutInflater = LayoutInflater.from(activity);
	}

	@Override
	public int getCount()
	{
		return listData.size();
	}

	@Override
	public Object getItem(int position)
	{
		return listData.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		if (convertView == null)
		{
			convertView = layoutInflater.inflate(R.layout.row_image, parent, false);
			// the cell's ImageView, found once and kept as the tag
			convertView.setTag(convertView.findViewById(R.id.iv));
		}
		ImageView iv = (ImageView) convertView.getTag();

		// Runs on every bind, recycled cell or not, so a reused cell is pointed at the new
		// position's file.
		PhotoDownloaderController.loadPhotoCenterCrop(activity, new File(listData.get(position).getPath()), iv, true);
		return convertView;
	}
}

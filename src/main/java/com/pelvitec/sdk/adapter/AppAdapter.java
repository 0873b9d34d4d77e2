/*
 * Fills list rows from a list of AppItem, showing an avatar, name, info and download count for
 * each. A row view is inflated only when the list offers none to recycle, and its child views are
 * kept in a ViewHolder stored as the view's tag, so recycled rows skip the lookups.
 */
package com.pelvitec.sdk.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvitec.sdk.R;
import com.pelvitec.sdk.adapter.model.AppItem;
import com.pelvitec.sdk.controller.PhotoDownloaderController;
import com.squareup.picasso.Picasso;

import java.util.List;

public class AppAdapter extends BaseAdapter
{
	private Activity activity;
	private List<AppItem> listData;
	private LayoutInflater layoutInflater;

	public AppAdapter(Activity activity, List<AppItem> listData)
	{
		this.activity = activity;
		layoutInflater = LayoutInflater.from(activity);
		this.listData = listData;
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
		// indexOf returns the first equal element, so if two items are equal, the later one gets
		// the earlier one's position as its id.
		return listData.indexOf(getItem(position));
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		if (convertView == null)
		{
			// A null parent means the root layout params in row_app are ignored, which the
			// InflateParams suppression accepts.
			convertView = layoutInflater.inflate(R.layout.row_app, null);

			// keep the row's views in a holder so they are looked up only once
			viewHolder = new ViewHolder();
			viewHolder.ivAppAvatar = (ImageView) convertView.findViewById(R.id.ivAppAvatar);
			viewHolder.tvAppName = (TextView) convertView.findViewById(R.id.tvAppName);
			viewHolder.tvAppInfo = (TextView) convertView.findViewById(R.id.tvAppInfo);
			viewHolder.tvAppCountView = (TextView) convertView.findViewById(R.id.tvAppCountView);
			convertView.setTag(viewHolder);
		}
		else
		{
			viewHolder = (ViewHolder) convertView.getTag();
		}

		final AppItem appItem = listData.get(position);

		// A recycled row may still have a load pending for the item it showed before; cancelling
		// stops that older image from landing on this row after the new one.
		Picasso.with(activity).cancelRequest(viewHolder.ivAppAvatar);
		PhotoDownloaderController.loadPhoto(activity, appItem.getAppAvatar(), viewHolder.ivAppAvatar, true);
		viewHolder.tvAppName.setText(appItem.getAppName());
		viewHolder.tvAppInfo.setText(appItem.getAppInfo());
		viewHolder.tvAppCountView.setText(appItem.getAppCountDownloads());
		return convertView;
	}

	public class ViewHolder
	{
		public ImageView ivAppAvatar;
		public TextView tvAppName;
		public TextView tvAppInfo;
		public TextView tvAppCountView;
	}

	/**
	 * This single field is reassigned on every getView call, so it refers to the current row only
	 * while that call runs.
	 */
	private ViewHolder viewHolder;
}

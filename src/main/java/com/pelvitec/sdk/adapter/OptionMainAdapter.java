/*
 * Shows a list of OptionMainItem rows, each with an icon, a title and a second image, with both
 * images tinted through ColorController. Items go into the adapter's own list as well as
 * ArrayAdapter's, and getCount and getItem read only the adapter's own list. A new row is inflated
 * on every getView call, and convertView is never reused.
 */
package com.pelvitec.sdk.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvitec.sdk.R;
import com.pelvitec.sdk.adapter.model.OptionMainItem;
import com.pelvitec.sdk.controller.ColorController;

import java.util.ArrayList;
import java.util.List;

public class OptionMainAdapter extends ArrayAdapter<OptionMainItem>
{
	private Activity activity;
	private List<OptionMainItem> arrayList = new ArrayList<OptionMainItem>();

	public OptionMainAdapter(Activity activity)
	{
		super(activity,0);
		this.activity = activity;
	}

	@Override
	public void add(OptionMainItem object)
	{
		// Both lists are updated so the count read from arrayList matches what ArrayAdapter holds
		// after each add.
		arrayList.add(object);
		super.add(object);
	}

	@Override
	public int getCount()
	{
		return arrayList.size();
	}

	@Override
	public OptionMainItem getItem(int index)
	{
		return arrayList.get(index);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		LayoutInflater inflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflater.inflate(R.layout.ui_list_option_main, parent, false);
		ImageView iv = (ImageView) v.findViewById(R.id.iv);
		TextView tv = (TextView) v.findViewById(R.id.tv);
		ImageView iv2 = (ImageView) v.findViewById(R.id.iv2);
		// iv2 always gets the fixed graye tint, while iv uses ColorController's overload that
		// takes no color.
		ColorController.vSetTintColor(activity, iv2, R.color.graye);
		ColorController.vSetTintColor(activity, iv);
		OptionMainItem item = getItem(position);
		// item.icon is used as a drawable resource id, so it must be a valid resource or
		// setImageResource cannot load it.
		iv.setImageResource(item.icon);
		tv.setText(item.title);
		return v;
	}
}

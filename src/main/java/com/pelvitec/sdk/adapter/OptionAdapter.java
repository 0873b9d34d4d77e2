/*
 * Shows a list of OptionItem rows in which each item's flags pick its look: a title header or a
 * normal row, a checkbox or an icon, a selected background and an optional bottom view. Items are
 * kept in the adapter's own list as well as ArrayAdapter's, and count and lookup read only the
 * adapter's own list. Every getView call inflates a new row and ignores convertView.
 */
package com.pelvitec.sdk.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvitec.sdk.R;
import com.pelvitec.sdk.adapter.model.OptionItem;
import com.pelvitec.sdk.controller.ColorController;

import java.util.ArrayList;
import java.util.List;

public class OptionAdapter extends ArrayAdapter<OptionItem>
{
	private Activity activity;
	
	private List<OptionItem> arrayList = new ArrayList<OptionItem>();

	public OptionAdapter(Activity activity)
	{
		super(activity,0);
		this.activity = activity;
	}

	@Override
	public void add(OptionItem object)
	{
		// Writing to both lists keeps getCount in step with ArrayAdapter's list; only add is
		// overridden, so remove or clear would change ArrayAdapter's list but not this one.
		arrayList.add(object);
		super.add(object);
	}

	@Override
	public int getCount()
	{
		return arrayList.size();
	}

	@Override
	public OptionItem getItem(int index)
	{
		return arrayList.get(index);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		LayoutInflater inflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Passing parent with false applies the list's layout params without attaching the row
		// twice.
		View v = inflater.inflate(R.layout.ui_list_item_option, parent, false);
		RelativeLayout layoutTitle = (RelativeLayout) v.findViewById(R.id.layoutTitle);
		RelativeLayout layoutItem = (RelativeLayout) v.findViewById(R.id.layoutItem);
		TextView tvTitle = (TextView) v.findViewById(R.id.tvTitle);
		TextView tvItem = (TextView) v.findViewById(R.id.tvItem);
		CheckBox cbItem = (CheckBox) v.findViewById(R.id.cbItem);
		ImageView ivItem = (ImageView) v.findViewById(R.id.ivItem);
		ColorController.vSetTintColor(activity, ivItem, R.color.graye);
		OptionItem item = getItem(position);
		// Exactly one of the title and item layouts is visible, which is why both text views below
		// receive the same title.
		layoutTitle.setVisibility(item.isTitle ? View.VISIBLE : View.GONE);
		layoutItem.setVisibility(item.isTitle ? View.GONE : View.VISIBLE);
		layoutItem.setBackgroundResource(item.isSelected ? R.drawable.list_selector2 : R.drawable.list_selector);
		tvTitle.setText(item.title);
		tvItem.setText(item.title);
		cbItem.setVisibility(item.isCheckbox ? View.VISIBLE : View.GONE);
		cbItem.setChecked(item.isChecked);
		// The icon shows only when the checkbox is hidden, so a row shows one or the other, never
		// both.
		v.findViewById(R.id.ivItem).setVisibility(item.isCheckbox ? View.GONE : View.VISIBLE);
		v.findViewById(R.id.vBottom).setVisibility(item.isItemBottom ? View.VISIBLE : View.GONE);
		return v;
	}

	public Bitmap decodeToBitmap(byte[] decodedByte)
	{
		// Decodes the whole array from offset 0; a null array throws when its length is read.
		return BitmapFactory.decodeByteArray(decodedByte, 0, decodedByte.length);
	}
}

/*
 * Shows a list of PhotoInfo entries as square grid tiles and handles the actions on them. getView
 * recycles tiles through a tag-stored ViewHolder and marks chosen photos with the app color. It
 * loads each thumbnail through UniversalImageLoadTool and attaches tap and long-press handlers.
 * Tapping opens a DialogImageBrowser, and a long press opens an ActionSheet to open, share, delete
 * or delete all. Deletions change the same list object the caller passed in, refresh the grid,
 * then hand that list to OnDeleteImageListener.
 */
package com.bellatia.sdcardmanager.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bellatia.sdcardmanager.R;
import com.pelvitec.sdk.controller.AlphaController;
import com.pelvitec.sdk.controller.AnimationController;
import com.pelvitec.sdk.controller.ColorController;
import com.pelvitec.sdk.controller.DialogController;
import com.pelvitec.sdk.controller.IntentController;
import com.pelvitec.sdk.dialog.DialogImageBrowser;
import com.pelvitec.sdk.gallery.PhotoGalleryApplication;
import com.pelvitec.sdk.gallery.bean.PhotoInfo;
import com.pelvitec.sdk.gallery.util.ThumbnailUtils;
import com.pelvitec.sdk.gallery.util.UniversalImageLoadTool;
import com.pelvitec.sdk.gallery.view.RotateImageViewAware;
import com.pelvitec.sdk.setting.AppSettings;
import com.pelvitec.sdk.util.FileUtils;
import com.pelvitec.sdk.view.ActionSheet;

import java.io.File;
import java.util.List;

public class ImageAdapter extends BaseAdapter {
	private Activity activity;
	private FragmentManager fragmentManager;
	private LayoutInflater layoutInflater;
	/**
	 * Reassigned on every getView call, so it holds the holder of whichever tile was bound last;
	 * the click handlers capture photoInfo instead.
	 */
	private ViewHolder viewHolder;
	private List<PhotoInfo> listData;
	private OnDeleteImageListener onDeleteImageListener;
	/**
	 * Computed once at construction as a third of the screen width, so a 1080 px wide display
	 * gives 360 px square tiles.
	 */
	private int width = PhotoGalleryApplication.getDisplayMetrics().widthPixels / 3;

	public ImageAdapter(Activity activity, FragmentManager fragmentManager, List<PhotoInfo> listData, OnDeleteImageListener onDeleteImageListener) {
		this.activity = activity;
		this.fragmentManager = fragmentManager;
		layoutInflater = LayoutInflater.from(activity);
		this.listData = listData;
		this.onDeleteImageListener = onDeleteImageListener;
	}

	public class ViewHolder {
		public FrameLayout fl;
		public ImageView iv, ivZoom, ivSelect;
	}

	@Override
	public int getCount() {
		return listData.size();
	}

	@Override
	public Object getItem(int position) {
		return listData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Inflates only when there is no recycled view; the holder is stored as the view's tag so
		// later binds skip the findViewById lookups.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = layoutInflater.inflate(R.layout.photogallery_item_selectphoto, null);
			viewHolder.fl = (FrameLayout) convertView.findViewById(R.id.fl);
			viewHolder.iv = (ImageView) convertView.findViewById(R.id.iv);
			viewHolder.ivZoom = (ImageView) convertView.findViewById(R.id.ivZoom);
			viewHolder.ivSelect = (ImageView) convertView.findViewById(R.id.ivSelect);
			viewHolder.ivSelect.setBackgroundColor(AppSettings.getAppColor(activity));
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Selection state is set on every bind because a recycled tile still shows the state of
		// the row it displayed before.
		if (listData.get(position).isChoose()) {
			viewHolder.fl.setBackgroundColor(AppSettings.getAppColor(activity));
			viewHolder.ivSelect.setVisibility(View.VISIBLE);
		} else {
			viewHolder.fl.setBackgroundColor(activity.getResources().getColor(android.R.color.transparent));
			viewHolder.ivSelect.setVisibility(View.GONE);
		}

		// Forces the image to a width by width square regardless of the layout's own size.
		ViewGroup.LayoutParams layoutParams = viewHolder.iv.getLayoutParams();
		layoutParams.width = width;
		layoutParams.height = width;
		viewHolder.iv.setLayoutParams(layoutParams);

		final PhotoInfo photoInfo = listData.get(position);
		if (photoInfo != null) {
			String uri = ThumbnailUtils.MapgetHashValue(photoInfo.getImageId(), photoInfo.getFilePath());
			// The loading drawable stays in the tile until the image arrives.
			UniversalImageLoadTool.disPlay(uri, new RotateImageViewAware(viewHolder.iv, photoInfo.getAbsolutePath()), R.drawable.ic_xxl_photo_loading);
		}

		// Listeners are replaced on every bind so they act on the photo now shown, not one from an
		// earlier use of this view.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AnimationController.vAnimationClick(v);
				// The dialog is shown only when enableShowDialogFragment allows it for the same
				// tag it is shown under, the class's simple name.
				if (DialogController.enableShowDialogFragment(fragmentManager, DialogImageBrowser.class.getSimpleName())) {
					new DialogImageBrowser(photoInfo.getPhotoPath(), false).show(fragmentManager, DialogImageBrowser.class.getSimpleName());
				}
			}
		});

		convertView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				AnimationController.vAnimationClick(v);
				ActionSheet actionSheet = new ActionSheet(activity);
				actionSheet.setMessage(new File(photoInfo.getPhotoPath()).getName());
				actionSheet.addAction(activity.getString(R.string.open), new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (DialogController.enableShowDialogFragment(fragmentManager, DialogImageBrowser.class.getSimpleName())) {
							new DialogImageBrowser(photoInfo.getPhotoPath(), false).show(fragmentManager, DialogImageBrowser.class.getSimpleName());
						}
					}
				});
				actionSheet.addAction(activity.getString(R.string.share), new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						IntentController.shareFile(activity, photoInfo.getPhotoPath());
					}
				});
				actionSheet.addAction(activity.getString(R.string.delete), new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Deletes the file, tells the media scanner about it, then drops the entry
						// at the bound position, redraws and reports the remaining list.
						FileUtils.deleteFile(new File(photoInfo.getPhotoPath()));
						FileUtils.scanDeletedFile(activity, photoInfo.getPhotoPath());
						listData.remove(position);
						notifyDataSetChanged();
						onDeleteImageListener.onDeleteDone(listData);
					}
				});

				actionSheet.addAction(activity.getString(R.string.deleteAll), new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ActionSheet actionSheet = new ActionSheet(activity);
						// The confirmation text is filled with the current item count, for example
						// "12" when twelve photos are listed.
						actionSheet.setMessage(String.format(activity.getString(R.string.confirmDeleteSImages), listData.size() + ""));
						actionSheet.addActionOk(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// Every file is deleted and scanned before the list is emptied,
								// because the loop reads paths from the list.
								for (int i = 0; i < listData.size(); i++) {
									FileUtils.deleteFile(new File(listData.get(i).getPhotoPath()));
									FileUtils.scanDeletedFile(activity, listData.get(i).getPhotoPath());
								}
								listData.removeAll(listData);
								notifyDataSetChanged();
								onDeleteImageListener.onDeleteDone(listData);
							}
						});
						actionSheet.show();
					}
				});

				actionSheet.show();
				// Returning true consumes the long press, so the tap handler does not also fire.
				return true;
			}
		});

		// The zoom icon is hidden for every tile.
		viewHolder.ivZoom.setVisibility(View.GONE);
		AlphaController.vSetAlphaCrystal(viewHolder.ivSelect);
		ColorController.vSetTintColorWhite(activity, viewHolder.ivSelect);

		return convertView;
	}

	public interface OnDeleteImageListener {
		/**
		 * Receives the adapter's own list after a delete, so the caller sees the same object it
		 * passed to the constructor.
		 */
		public abstract void onDeleteDone(List<PhotoInfo> listData);
	}

}

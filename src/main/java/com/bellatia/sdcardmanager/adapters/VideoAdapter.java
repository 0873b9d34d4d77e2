package com.bellatia.sdcardmanager.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellatia.sdcardmanager.R;
import com.bellatia.sdcardmanager.adapters.rows.RowVideo;
import com.pelvitec.sdk.controller.ColorController;
import com.pelvitec.sdk.controller.PhotoDownloaderController;
import com.pelvitec.sdk.util.FileUtils;
import com.pelvitec.sdk.util.PhotoUtils;
import com.pelvitec.sdk.util.TextUtils;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * List or grid of RowVideo items; the isGridView flag chooses the layout and what the info fields
 * show, and it is fixed for the adapter's lifetime.
 */
public class VideoAdapter extends BaseAdapter {
	private Activity activity;
	private LayoutInflater layoutInflater;
	private ViewHolder viewHolder;
	private List<RowVideo> itemList;
	private boolean isGridView;

	public VideoAdapter(Activity activity, List<RowVideo> itemList, boolean isGridView) {
		this.activity = activity;
		layoutInflater = LayoutInflater.from(activity);
		this.itemList = itemList;
		this.isGridView = isGridView;
	}

	public class ViewHolder {
		public ImageView ivFileIcon;
		public TextView tvFileName, tvFileInfo, tvFileTime;
	}

	@Override
	public int getCount() {
		return itemList.size();
	}

	@Override
	public Object getItem(int position) {
		return itemList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Returns the index of the first equal item, so two equal items at different positions
		// share one id.
		return itemList.indexOf(getItem(position));
	}

	@SuppressLint({ "InflateParams", "DefaultLocale", "SimpleDateFormat" })
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			viewHolder = new ViewHolder();
			if (isGridView) {
				convertView = layoutInflater.inflate(R.layout.row_video_grid, null);
			} else {
				convertView = layoutInflater.inflate(R.layout.row_video, null);
			}

			viewHolder.ivFileIcon = (ImageView) convertView.findViewById(R.id.ivFileIcon);
			viewHolder.tvFileName = (TextView) convertView.findViewById(R.id.tvFileName);
			viewHolder.tvFileInfo = (TextView) convertView.findViewById(R.id.tvFileInfo);
			viewHolder.tvFileTime = (TextView) convertView.findViewById(R.id.tvFileTime);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		final RowVideo item = itemList.get(position);

		// Duration is a millisecond string and must parse as a long; for example "3725000" gives
		// 3725 s, shown as 01:02:05.
		long totalSecs = Long.parseLong(item.getFileDuration()) / 1000;
		long hours = totalSecs / 3600;
		long minutes = (totalSecs % 3600) / 60;
		long seconds = totalSecs % 60;
		String timeString = String.format("%02d:%02d:%02d", hours, minutes, seconds);

		viewHolder.tvFileName.setText(item.getFileName());
		if (isGridView) {
			// Thumbnails are cached as <fileId>.jpg; if a cached file exists it is used, and
			// otherwise one is generated on a background thread. The icon is tagged with the video
			// it now shows, so a late thumbnail for the video the recycled row showed before is
			// dropped.
			File file = new File(FileUtils.folderSystem + "/BellaTia/VideoPlayer/Cache/" + item.getFileId() + ".jpg");
			viewHolder.ivFileIcon.setTag(item.getFileId());
			if (file.exists()) {
				PhotoDownloaderController.loadPhotoCenterCrop(activity, file, viewHolder.ivFileIcon, true);
			} else {
				Picasso.with(activity).cancelRequest(viewHolder.ivFileIcon);
				viewHolder.ivFileIcon.setImageResource(R.drawable.ic_xxl_photo_loading);
				// Keep this row's icon; the viewHolder field changes as other rows are bound
				final ImageView ivFileIcon = viewHolder.ivFileIcon;
				new Thread(new Runnable() {
					@Override
					public void run() {
						final Bitmap bitmap = createThumbnailFromPath(item.getFilePath());
						// Views may only be touched on the UI thread, so the result is posted back
						// there.
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								if (!item.getFileId().equals(ivFileIcon.getTag()))
									return;
								if (bitmap != null) {
									setVideoIcon(bitmap, ivFileIcon, item.getFileId());
								} else {
									ivFileIcon.setImageResource(R.drawable.ic_xxl_photo_broken);
								}
							}
						});
					}
				}).start();
			}

			viewHolder.tvFileInfo.setText(timeString);
			viewHolder.tvFileTime.setText(item.getFileSize());
		} else {
			ColorController.vSetTintColor(activity, viewHolder.ivFileIcon);
			viewHolder.tvFileInfo.setText(timeString + " . " + item.getFileSize());

			SimpleDateFormat sdf = new SimpleDateFormat("MMM dd, yyyy");
			if (TextUtils.isAppLanguageVN(activity)) {
				sdf = new SimpleDateFormat("dd MMM, yyyy");
			}

			// File time is in seconds since the epoch, so it is multiplied by 1000 for Date, which
			// expects milliseconds.
			viewHolder.tvFileTime.setText(sdf.format(new Date(Long.parseLong(item.getFileTime()) * 1000)));
		}

		return convertView;
	}

	/**
	 * Saves the bitmap to the cache folder off the UI thread, then loads the saved file into iv if
	 * it still shows that video; nothing happens if the storage check fails.
	 */
	private void setVideoIcon(final Bitmap bitmap, final ImageView iv, final String fileId) {
		if (FileUtils.isSDCardOK("BellaTia/VideoPlayer/Cache")) {
			new Thread(new Runnable() {

				@Override
				public void run() {
					final String photoPath = PhotoUtils.getPathBitmapProcessed(activity, "BellaTia/VideoPlayer/Cache", fileId, bitmap);
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (fileId.equals(iv.getTag()))
								PhotoDownloaderController.loadPhotoCenterCrop(activity, new File(photoPath), iv, true);
						}
					});
				}
			}).start();
		}
	}

	/**
	 * Creates a mini thumbnail from a video file using
	 * {@link android.media.ThumbnailUtils#createVideoThumbnail(String, int)}.
	 * 
	 * @param filePath
	 * Absolute path of the video file
	 * @return the thumbnail, or null if it could not be created
	 */
	public Bitmap createThumbnailFromPath(String filePath) {
		return ThumbnailUtils.createVideoThumbnail(filePath, MediaStore.Video.Thumbnails.MINI_KIND);
	}

	/**
	 * Returns the sync frame closest to the given time (in seconds) of a video
	 * file, using {@link android.media.MediaMetadataRetriever}.
	 * 
	 * @param filePath
	 * Absolute path of the video file
	 * @param timeInSeconds
	 * Time in seconds
	 * @return the frame, or null if none could be retrieved
	 */
	public Bitmap createThumbnailAtTime(String filePath, int timeInSeconds) {
		MediaMetadataRetriever mMMR = new MediaMetadataRetriever();
		try {
			mMMR.setDataSource(filePath);
			// Seconds are scaled to microseconds, which getFrameAtTime expects; the long literal
			// keeps large values from overflowing int.
			return mMMR.getFrameAtTime(timeInSeconds * 1000000L, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
		} finally {
			try {
				mMMR.release();
			} catch (IOException e) {
			}
		}
	}
}

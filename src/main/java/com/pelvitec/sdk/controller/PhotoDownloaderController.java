package com.pelvitec.sdk.controller;

import android.content.Context;
import android.widget.ImageView;

import com.pelvitec.sdk.R;
import com.pelvitec.sdk.connector.API;
import com.pelvitec.sdk.util.TextUtils;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.io.File;

/**
 * Static helpers that start Picasso loads into an ImageView; each load is tagged with the passed
 * context, so requests can be paused or cancelled per context by that tag.
 */
public class PhotoDownloaderController {

	/**
	 * Load photo
	 * @param c this context
	 * @param url The url of the photo
	 * @param iv The photo view
	 * @param isShownLoadingIfPhotoIsNull Show or not the image resource when the url is not loading
	 */
	public static void loadPhoto(Context c, String url, ImageView iv, boolean isShownLoadingIfPhotoIsNull) {
		
		// A null or empty url is replaced by API.defaultPhotoCorrupt, so Picasso always gets a url
		// to load.
		if (TextUtils.isStringNull(url)) {
			url = API.defaultPhotoCorrupt;
		}
		
		// When true, the loading drawable shows until the image arrives and the broken drawable
		// shows on failure; when false, neither is set.
		if (isShownLoadingIfPhotoIsNull) {
			Picasso.with(c).load(url)
			.placeholder(R.drawable.ic_xxl_photo_loading)
			.error(R.drawable.ic_xxl_photo_broken)
			.tag(c)
			.into(iv);
		} else
			Picasso.with(c).load(url).tag(c).into(iv);
	}
	
	/**
	 * Same as loadPhoto, but fit() waits until the view is measured and scales to its size, so
	 * this must target a view laid out with a fixed size, not wrap_content.
	 */
	public static void loadPhotoCenterCrop(Context c, String url, ImageView iv, boolean isShownLoadingIfPhotoIsNull) {
		
		if (TextUtils.isStringNull(url)) {
			url = API.defaultPhotoCorrupt;
		}
		
		if (isShownLoadingIfPhotoIsNull) {
			Picasso.with(c).load(url)
			.placeholder(R.drawable.ic_xxl_photo_loading)
			.error(R.drawable.ic_xxl_photo_broken)
			.fit()
			.centerCrop()
			.tag(c)
			.into(iv);
		} else
			Picasso.with(c).load(url).fit().centerCrop().tag(c).into(iv);
	}
	
	/**
	 * Load photo
	 * @param c this context
	 * @param url The url of the photo
	 * @param iv The photo view
	 * @param isShownLoadingIfPhotoIsNull Show or not the image resource when the url is not loading
	 */
	public static void loadPhoto(Context c, String url, ImageView iv, boolean isShownLoadingIfPhotoIsNull, Callback callback) {
		
		// Same as the four-argument loadPhoto, with the callback told of success or error.
		if (TextUtils.isStringNull(url)) {
			url = API.defaultPhotoCorrupt;
		}
		
		if (isShownLoadingIfPhotoIsNull) {
			Picasso.with(c).load(url)
			.placeholder(R.drawable.ic_xxl_photo_loading)
			.error(R.drawable.ic_xxl_photo_broken)
			.tag(c)
			.into(iv, callback);
		} else
			Picasso.with(c).load(url).tag(c).into(iv, callback);
	}
	
	/**
	 * Centre-cropped variant with a callback; fit() defers the load until the ImageView has been
	 * measured.
	 */
	public static void loadPhotoCenterCrop(Context c, String url, ImageView iv, boolean isShownLoadingIfPhotoIsNull, Callback callback) {
		
		if (TextUtils.isStringNull(url)) {
			url = API.defaultPhotoCorrupt;
		}
		
		if (isShownLoadingIfPhotoIsNull) {
			Picasso.with(c).load(url)
			.placeholder(R.drawable.ic_xxl_photo_loading)
			.error(R.drawable.ic_xxl_photo_broken)
			.fit()
			.centerCrop()
			.tag(c)
			.into(iv, callback);
		} else
			Picasso.with(c).load(url).fit().centerCrop().tag(c).into(iv, callback);
	}
	
	/**
	 * Load photo
	 * @param c this context
	 * @param photo the photo file
	 * @param iv the photo view
	 * @param isShownLoadingIfPhotoIsNull Show or not the image resource when the url is not loading
	 */
	public static void loadPhoto(Context c, File photo, ImageView iv, boolean isShownLoadingIfPhotoIsNull) {
		// Unlike the url versions, the file is passed to Picasso without a null check.
		if (isShownLoadingIfPhotoIsNull) {
			Picasso.with(c).load(photo)
			.placeholder(R.drawable.ic_xxl_photo_loading)
			.error(R.drawable.ic_xxl_photo_broken)
			.tag(c)
			.into(iv);
		} else
			Picasso.with(c).load(photo).tag(c).into(iv);
	}
	
	/**
	 * Centre-cropped file load; fit() needs the view to be measured first.
	 */
	public static void loadPhotoCenterCrop(Context c, File photo, ImageView iv, boolean isShownLoadingIfPhotoIsNull) {
		if (isShownLoadingIfPhotoIsNull) {
			Picasso.with(c).load(photo)
			.placeholder(R.drawable.ic_xxl_photo_loading)
			.error(R.drawable.ic_xxl_photo_broken)
			.fit()
			.centerCrop()
			.tag(c)
			.into(iv);
		} else
			Picasso.with(c).load(photo).fit().centerCrop().tag(c).into(iv);
	}
	
	/**
	 * Load photo
	 * @param c this context
	 * @param file the photo file
	 * @param iv the photo view
	 * @param isShownLoadingIfPhotoIsNull Show or not the image resource when the url is not loading
	 */
	public static void loadPhoto(Context c, File file, ImageView iv, boolean isShownLoadingIfPhotoIsNull, Callback callback) {
		// File load that reports the result through the callback.
		if (isShownLoadingIfPhotoIsNull) {
			Picasso.with(c).load(file)
			.placeholder(R.drawable.ic_xxl_photo_loading)
			.error(R.drawable.ic_xxl_photo_broken)
			.tag(c)
			.into(iv, callback);
		} else
			Picasso.with(c).load(file).tag(c).into(iv, callback);
	}
	
	/**
	 * Centre-cropped file load with a callback.
	 */
	public static void loadPhotoCenterCrop(Context c, File file, ImageView iv, boolean isShownLoadingIfPhotoIsNull, Callback callback) {
		if (isShownLoadingIfPhotoIsNull) {
			Picasso.with(c).load(file)
			.placeholder(R.drawable.ic_xxl_photo_loading)
			.error(R.drawable.ic_xxl_photo_broken)
			.fit()
			.centerCrop()
			.tag(c)
			.into(iv, callback);
		} else
			Picasso.with(c).load(file).fit().centerCrop().tag(c).into(iv, callback);
	}
	
	/**
	 * Load photo
	 * @param c this context
	 * @param photo the photo file in resources
	 * @param iv The photo view
	 * @param isShownLoadingIfPhotoIsNull Show or not the image resource when the url is not loading
	 */
	public static void loadPhoto(Context c, int photo, ImageView iv, boolean isShownLoadingIfPhotoIsNull) {
		// Loads a drawable resource id; Picasso treats this as a local resource, with no network
		// request.
		if (isShownLoadingIfPhotoIsNull) {
			Picasso.with(c).load(photo)
			.placeholder(R.drawable.ic_xxl_photo_loading)
			.error(R.drawable.ic_xxl_photo_broken)
			.tag(c)
			.into(iv);
		} else
			Picasso.with(c).load(photo).tag(c).into(iv);
	}
}

/*
 * Saves bitmaps as JPEG files under FileUtils.folderSystem and resolves content URIs to file
 * paths. Each save method follows the same path: it asks FileUtils.isSDCardOK about the target
 * folder, builds a File, compresses the bitmap into a FileOutputStream, and returns the path only
 * after the stream closes. When the storage check fails, a toast is shown and null is returned.
 * The save methods differ only in folder layout, file naming and JPEG quality (100, 90 or 80).
 */
package com.pelvitec.sdk.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.pelvitec.sdk.R;
import com.pelvitec.sdk.controller.ToastController;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class PhotoUtils {
	/**
	 * Resolves a content URI to the file path in the MediaStore DATA column. If the provider has
	 * no such column, the literal text "null" is returned rather than a null reference; if it has
	 * no such row, null.
	 */
	public static String getRealPhotoPathFromURI(Context context, Uri contentURI) {
		// A null projection asks the provider for all of its columns, so the DATA column can then
		// be looked up by name.
		Cursor cursor = context.getContentResolver().query(contentURI, null,
				null, null, null);
		if (cursor == null)
			return null;
		// The finally block closes the cursor on every exit, including the early null return for
		// an empty result.
		try {
			if (!cursor.moveToFirst())
				return null;
			int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
			System.out.println("idx = " + idx);
			return (idx == -1) ? "null" : cursor.getString(idx);
		} finally {
			cursor.close();
		}
	}

	/**
	 * Writes bm at full JPEG quality to folderName/fileName and returns its path, or null when the
	 * storage check or the write fails.
	 */
	@SuppressLint("SimpleDateFormat")
	public static String getPathPhotoSave(Activity activity, String folderName, String fileName, Bitmap bm) {
		String newPhotoPath = null;
		if (FileUtils.isSDCardOK(folderName)) {
			File fileNew = new File(FileUtils.folderSystem + "/" + folderName + "/" + fileName);
			// An existing file is not overwritten: the name gets a year-to-second timestamp
			// prefix, so photo.jpg becomes <yyyyMMddHHmmss>_photo.jpg.
			if (fileNew.exists()) {
				Calendar currentDate = Calendar.getInstance();
				SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
				String dateNow = formatter.format(currentDate.getTime());
				fileNew = new File(FileUtils.folderSystem + "/" + folderName + "/" + dateNow + "_" + fileName);
			}
			FileOutputStream out = null;
			try {
				out = new FileOutputStream(fileNew);
				bm.compress(Bitmap.CompressFormat.JPEG, 100, out);
				out.close();
				// Assigned only after compress and close both succeed, so an exception leaves the
				// result null; concatenating with an empty string yields the File's path string.
				newPhotoPath = "" + fileNew;
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else
			ToastController.toastSDCardNotOK(activity);
		return newPhotoPath;
	}

	/**
	 * Names the file Photo_ plus the current epoch milliseconds, so each millisecond gives a new
	 * name, and saves at quality 100.
	 */
	public static String getPathBitmapProcessed(Activity activity, String folderName, Bitmap bm) {
		String newPhotoPath = null;
		if (FileUtils.isSDCardOK(folderName)) {
			File fileNew = new File(FileUtils.folderSystem + "/"
					+ folderName + "/Photo_" + System.currentTimeMillis()
					+ ".jpg");
			FileOutputStream out = null;
			try {
				out = new FileOutputStream(fileNew);
				bm.compress(Bitmap.CompressFormat.JPEG, 100, out);
				out.close();
				newPhotoPath = "" + fileNew;
			} catch (FileNotFoundException e) {
			} catch (IOException e) {
			}
		} else ToastController.toastLong(activity, activity.getString(R.string.errorSDCard));
		return newPhotoPath;
	}
	/**
	 * Appends .jpg to fileName and saves at quality 90 without checking for an existing file, so
	 * FileOutputStream replaces a photo of the same name.
	 */
	public static String getPathBitmapProcessed(Activity activity, String folderName, String fileName, Bitmap bm) {
		String newPhotoPath = null;
		if (FileUtils.isSDCardOK(folderName)) {
			File fileNew = new File(FileUtils.folderSystem + "/" + folderName + "/" + fileName + ".jpg");
			FileOutputStream out = null;
			try {
				out = new FileOutputStream(fileNew);
				bm.compress(Bitmap.CompressFormat.JPEG, 90, out);
				out.close();
				newPhotoPath = "" + fileNew;
			} catch (FileNotFoundException e) {
			} catch (IOException e) {
			}
		} else ToastController.toastLong(activity, activity.getString(R.string.errorSDCard));
		return newPhotoPath;
	}
	/**
	 * Works like the timestamped overload but one folder level deeper: the storage check and the
	 * file both use folderParent/saveToFolderName. For example, parent a and child b give
	 * folderSystem/a/b/Photo_<millis>.jpg.
	 */
	public static String getPathBitmapProcessed2(Activity activity, String folderParent, String saveToFolderName, Bitmap bm) {
		String newPhotoPath = null;
		if (FileUtils.isSDCardOK(folderParent + "/" + saveToFolderName)) {
			File fileNew = new File(FileUtils.folderSystem + "/" + folderParent + "/" + saveToFolderName + "/Photo_" + System.currentTimeMillis() + ".jpg");
			FileOutputStream out = null;
			try {
				out = new FileOutputStream(fileNew);
				bm.compress(Bitmap.CompressFormat.JPEG, 100, out);
				out.close();
				newPhotoPath = "" + fileNew;
			} catch (FileNotFoundException e) {
			} catch (IOException e) {
			}
		} else ToastController.toastLong(activity, activity.getString(R.string.errorSDCard));
		return newPhotoPath;
	}
	/**
	 * Uses the same layout and naming as getPathBitmapProcessed2 but saves at JPEG quality 80,
	 * which gives a smaller file with less image detail.
	 */
	public static String getPathBitmapProcessedForSmartCamera(Activity activity, String folderParent, String saveToFolderName, Bitmap bm) {
		String newPhotoPath = null;
		if (FileUtils.isSDCardOK(folderParent + "/" + saveToFolderName)) {
			File fileNew = new File(FileUtils.folderSystem + "/" + folderParent + "/" + saveToFolderName + "/Photo_" + System.currentTimeMillis() + ".jpg");
			FileOutputStream out = null;
			try {
				out = new FileOutputStream(fileNew);
				bm.compress(Bitmap.CompressFormat.JPEG, 80, out);
				out.close();
				newPhotoPath = "" + fileNew;
			} catch (FileNotFoundException e) {
			} catch (IOException e) {
			}
		} else ToastController.toastLong(activity, activity.getString(R.string.errorSDCard));
		return newPhotoPath;
	}
}

package com.pelvitec.sdk.util;

import android.app.Activity;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.util.Locale;

public class FileUtils {

	// The external storage root
	public static String folderSystem = Environment.getExternalStorageDirectory().getPath();

	/**
	 * True when external storage is mounted and folderSystem/folder exists or could be made.
	 * folderSystem is read again here, in case the storage root has changed.
	 */
	public static boolean isSDCardOK(String folder) {
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
			return false;
		folderSystem = Environment.getExternalStorageDirectory().getPath();
		File dir = new File(folderSystem + "/" + folder);
		if (!dir.exists())
			dir.mkdirs();
		return dir.isDirectory();
	}

	public static boolean deleteFile(File file) {
		return file.delete();
	}

	// Deletes the folder with everything in it (a plain file has no children)
	public static boolean deleteFolder(File folder) {
		// listFiles is null for a plain file or an unreadable folder. Then only the delete below
		// runs.
		File[] children = folder.listFiles();
		if (children != null) {
			for (File child : children)
				deleteFolder(child);
		}
		return folder.delete();
	}

	// Removes the file's row from the media store
	public static void scanDeletedFile(Activity activity, String path) {
		activity.getContentResolver().delete(MediaStore.Files.getContentUri("external"),
				MediaStore.MediaColumns.DATA + "=?", new String[] { path });
	}

	// Tells the media scanner about a new file
	public static void scanAddedFile(Activity activity, String path) {
		if (path == null)
			return;
		MediaScannerConnection.scanFile(activity, new String[] { path }, null, null);
	}

	// Base 1024: under 1 KB in bytes ("512 B"), otherwise KB, MB or GB with one decimal ("1.5 MB")
	public static String getFileSize(File file) {
		// For example, 1536 bytes gives 1536/1024 = 1.5, shown as "1.5 KB", and 1572864 bytes
		// shows as "1.5 MB".
		double size = file.length();
		if (size < 1024)
			return (long) size + " B";
		String[] units = { "KB", "MB", "GB", "TB" };
		int i = -1;
		do {
			size /= 1024;
			i++;
		} while (size >= 1024 && i < units.length - 1);
		return String.format(Locale.US, "%.1f %s", size, units[i]);
	}
}

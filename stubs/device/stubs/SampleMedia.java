// Plain stand-in for what a device holds: puts the sample media of stubs/media on Robolectric's storage, media store, player and retriever.
package stubs;

import android.Manifest;
import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * SampleMedia.install(context) in one call: storage mounted and the storage permissions granted,
 * MediaStoreStub registered for "media", the files copied to external storage (Pictures/, Music/,
 * Movies/) and inserted with their columns, the tracks' and videos' durations registered with
 * ShadowMediaPlayer, and each video's size, duration and middle frame with
 * ShadowMediaMetadataRetriever (so thumbnails can be made).
 */
public class SampleMedia {
	/** Images: file, title, width, height. Inserted first, so their ids are 1 to 4. */
	public static final String[][] IMAGES = {
			{ "red_circle.jpg", "Red circle", "320", "240" },
			{ "blue_square.jpg", "Blue square", "320", "240" },
			{ "green_triangle.jpg", "Green triangle", "240", "320" },
			{ "yellow_bar.png", "Yellow bar", "240", "240" } };
	/** Tracks (ids 5 to 7): file, title, album, artist, genre, duration ms. Genres get ids 1 (Ambient) and 2 (Jazz). */
	public static final String[][] TRACKS = {
			{ "morning_tone.ogg", "Morning Tone", "First Light", "Ada Lin", "Ambient", "3000" },
			{ "noon_tone.ogg", "Noon Tone", "First Light", "Bo Reyes", "Jazz", "2000" },
			{ "night_tone.ogg", "Night Tone", "Night Set", "Ada Lin", "Jazz", "4000" } };
	/** Videos (ids 8 and 9): file, title, duration ms, width, height, colour of the frames. */
	public static final String[][] VIDEOS = {
			{ "purple_clip.mp4", "Purple clip", "2000", "160", "120", "#7B1FA2" },
			{ "teal_clip.mp4", "Teal clip", "3000", "160", "120", "#00838F" } };
	/** date_added of the first file, in seconds (2024-01-01 10:00 UTC); each next file is a day later. */
	public static final long FIRST_DATE = 1704103200L;

	/** Where install copied a sample file, e.g. path("noon_tone.ogg"). */
	public static String path(String fileName) {
		String folder = fileName.endsWith(".ogg") ? "Music" : fileName.endsWith(".mp4") ? "Movies" : "Pictures";
		return new File(new File(Environment.getExternalStorageDirectory(), folder), fileName).getAbsolutePath();
	}

	/** Does it all (see the class comment); returns the copied files' paths: images, tracks, videos. */
	public static List<String> install(Context context) throws IOException {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		shadowOf((Application) context.getApplicationContext()).grantPermissions(
				Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		Robolectric.setupContentProvider(MediaStoreStub.class, "media");

		List<String> paths = new ArrayList<String>();
		long date = FIRST_DATE;
		for (String[] m : IMAGES) {
			ContentValues v = values(m[0], m[1], m[0].endsWith(".png") ? "image/png" : "image/jpeg", date);
			v.put(MediaStore.Images.Media.DATE_TAKEN, date * 1000);
			v.put(MediaStore.Images.Media.WIDTH, Integer.parseInt(m[2]));
			v.put(MediaStore.Images.Media.HEIGHT, Integer.parseInt(m[3]));
			context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);
			paths.add(path(m[0]));
			date += 86400;
		}
		for (String[] m : TRACKS) {
			ContentValues v = values(m[0], m[1], "audio/ogg", date);
			v.put(MediaStore.Audio.Media.ALBUM, m[2]);
			v.put(MediaStore.Audio.Media.ARTIST, m[3]);
			v.put(MediaStore.Audio.Media.GENRE, m[4]);
			v.put(MediaStore.Audio.Media.DURATION, Integer.parseInt(m[5]));
			context.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, v);
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path(m[0])),
					new ShadowMediaPlayer.MediaInfo(Integer.parseInt(m[5]), 0));
			paths.add(path(m[0]));
			date += 86400;
		}
		for (String[] m : VIDEOS) {
			String p = path(m[0]);
			ContentValues v = values(m[0], m[1], "video/mp4", date);
			v.put(MediaStore.Video.Media.DURATION, Integer.parseInt(m[2]));
			v.put(MediaStore.Video.Media.WIDTH, Integer.parseInt(m[3]));
			v.put(MediaStore.Video.Media.HEIGHT, Integer.parseInt(m[4]));
			context.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, v);
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(p), new ShadowMediaPlayer.MediaInfo(Integer.parseInt(m[2]), 0));
			// what the device's decoder would report: size, duration, and the frame half way in
			ShadowMediaMetadataRetriever.addMetadata(p, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, m[3]);
			ShadowMediaMetadataRetriever.addMetadata(p, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, m[4]);
			ShadowMediaMetadataRetriever.addMetadata(p, MediaMetadataRetriever.METADATA_KEY_DURATION, m[2]);
			Bitmap frame = Bitmap.createBitmap(Integer.parseInt(m[3]), Integer.parseInt(m[4]), Bitmap.Config.ARGB_8888);
			frame.eraseColor(android.graphics.Color.parseColor(m[5]));
			ShadowMediaMetadataRetriever.addFrame(p, Long.parseLong(m[2]) * 1000 / 2, frame);
			paths.add(p);
			date += 86400;
		}
		return paths;
	}

	/** Copies one file from stubs/media to its folder and returns its common columns. */
	private static ContentValues values(String fileName, String title, String mime, long date) throws IOException {
		File src = new File(new File(System.getProperty("basedir", "."), "stubs/media"), fileName);
		File dst = new File(path(fileName));
		dst.getParentFile().mkdirs();
		Files.copy(src.toPath(), dst.toPath(), StandardCopyOption.REPLACE_EXISTING);
		dst.setLastModified(date * 1000);

		ContentValues v = new ContentValues();
		v.put(MediaStore.MediaColumns.DATA, dst.getAbsolutePath());
		v.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
		v.put(MediaStore.MediaColumns.TITLE, title);
		v.put(MediaStore.MediaColumns.MIME_TYPE, mime);
		v.put(MediaStore.MediaColumns.SIZE, dst.length());
		v.put(MediaStore.MediaColumns.DATE_ADDED, date);
		v.put(MediaStore.MediaColumns.DATE_MODIFIED, date);
		return v;
	}
}

// Plain stand-in for the device's media store (the ContentProvider behind authority "media"), SQLite-backed, for tests and the start.
package stubs;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import java.io.File;
import java.util.List;

/**
 * Answers content://media/<volume>/... as the app uses it: images/media, images/thumbnails,
 * audio/media, audio/albums, audio/artists, audio/genres, audio/genres/<id>/members, video/media,
 * video/thumbnails and file, each optionally followed by a row id. Every media row lives in one
 * "files" table (media_type 1 image, 2 audio, 3 video); the other URIs are views over it.
 * Deleting a row does not delete its file (the app deletes files itself).
 */
public class MediaStoreStub extends ContentProvider {
	public static final int TYPE_IMAGE = 1, TYPE_AUDIO = 2, TYPE_VIDEO = 3;

	private static final String[] SCHEMA = {
			"CREATE TABLE files (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, _display_name TEXT, title TEXT,"
					+ " mime_type TEXT, _size INTEGER, date_added INTEGER, date_modified INTEGER, datetaken INTEGER,"
					+ " duration INTEGER, width INTEGER, height INTEGER, orientation INTEGER DEFAULT 0, album TEXT,"
					+ " artist TEXT, genre_id INTEGER, bucket_id TEXT, bucket_display_name TEXT, media_type INTEGER DEFAULT 0)",
			"CREATE TABLE genres (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT UNIQUE)",
			"CREATE TABLE thumbnails (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, image_id INTEGER,"
					+ " video_id INTEGER, kind INTEGER, width INTEGER, height INTEGER)",
			"CREATE VIEW images AS SELECT * FROM files WHERE media_type = 1",
			"CREATE VIEW video AS SELECT * FROM files WHERE media_type = 3",
			"CREATE VIEW audio AS SELECT f.*, g.name AS genre FROM files f LEFT JOIN genres g ON g._id = f.genre_id"
					+ " WHERE f.media_type = 2",
			"CREATE VIEW albums AS SELECT MIN(_id) AS _id, album, MIN(artist) AS artist, COUNT(*) AS numsongs"
					+ " FROM files WHERE media_type = 2 GROUP BY album",
			"CREATE VIEW artists AS SELECT MIN(_id) AS _id, artist, COUNT(DISTINCT album) AS number_of_albums,"
					+ " COUNT(*) AS number_of_tracks FROM files WHERE media_type = 2 GROUP BY artist",
			"CREATE VIEW members AS SELECT a.*, a._id AS audio_id FROM audio a" };

	private SQLiteOpenHelper helper;

	/** Where a URI points: the table or view, the media type it is scoped to, and its own filter. */
	private static class Target {
		String table;
		int mediaType = -1;
		String where;
		String[] args = new String[0];
	}

	@Override
	public boolean onCreate() {
		// name null: an in-memory database, fresh for each provider
		helper = new SQLiteOpenHelper(getContext(), null, null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				for (String sql : SCHEMA)
					db.execSQL(sql);
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
		return true;
	}

	private static Target target(Uri uri) {
		List<String> s = uri.getPathSegments();
		Target t = new Target();
		String kind = s.size() > 2 ? s.get(1) + "/" + s.get(2) : s.size() > 1 ? s.get(1) : "";
		int idAt = 3;
		if (kind.startsWith("file")) {
			t.table = "files";
			idAt = 2;
		} else if (kind.equals("images/media")) {
			t.table = "images";
			t.mediaType = TYPE_IMAGE;
		} else if (kind.equals("audio/media")) {
			t.table = "audio";
			t.mediaType = TYPE_AUDIO;
		} else if (kind.equals("video/media")) {
			t.table = "video";
			t.mediaType = TYPE_VIDEO;
		} else if (kind.equals("images/thumbnails") || kind.equals("video/thumbnails")) {
			t.table = "thumbnails";
		} else if (kind.equals("audio/albums") || kind.equals("audio/artists")) {
			t.table = s.get(2);
		} else if (kind.equals("audio/genres") && s.size() == 5 && s.get(4).equals("members")) {
			t.table = "members";
			t.mediaType = TYPE_AUDIO;
			t.where = "genre_id = ?";
			t.args = new String[] { s.get(3) };
			return t;
		} else if (kind.equals("audio/genres")) {
			t.table = "genres";
		} else {
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		if (s.size() == idAt + 1) {
			t.where = "_id = ?";
			t.args = new String[] { s.get(idAt) };
		} else if (s.size() > idAt + 1) {
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		return t;
	}

	private static String and(String a, String b) {
		if (a == null)
			return b;
		if (b == null)
			return a;
		return "(" + a + ") AND (" + b + ")";
	}

	private static String[] join(String[] a, String[] b) {
		if (b == null)
			return a;
		String[] r = new String[a.length + b.length];
		System.arraycopy(a, 0, r, 0, a.length);
		System.arraycopy(b, 0, r, a.length, b.length);
		return r;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		Target t = target(uri);
		Cursor c = helper.getReadableDatabase().query(t.table, projection, and(t.where, selection),
				join(t.args, selectionArgs), null, null, sortOrder);
		c.setNotificationUri(getContext().getContentResolver(), uri);
		return c;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		Target t = target(uri);
		SQLiteDatabase db = helper.getWritableDatabase();
		ContentValues v = new ContentValues(values);
		String table = t.table;
		if (t.mediaType > 0 || table.equals("files")) {
			table = "files";
			if (t.mediaType > 0)
				v.put("media_type", t.mediaType);
			// as the real store does: name and folder come from the path
			String data = v.getAsString("_data");
			if (data != null) {
				File f = new File(data);
				if (!v.containsKey("_display_name"))
					v.put("_display_name", f.getName());
				v.put("bucket_display_name", f.getParentFile().getName());
				v.put("bucket_id", String.valueOf(f.getParent().toLowerCase().hashCode()));
			}
			if (v.containsKey("genre")) {
				v.put("genre_id", genreId(db, v.getAsString("genre")));
				v.remove("genre");
			}
		} else if (!table.equals("genres") && !table.equals("thumbnails")) {
			throw new UnsupportedOperationException("Insert not supported on " + uri);
		}
		long id = db.insertOrThrow(table, null, v);
		getContext().getContentResolver().notifyChange(uri, null);
		return ContentUris.withAppendedId(uri, id);
	}

	/** The id of the named genre, adding it if new. */
	private static long genreId(SQLiteDatabase db, String name) {
		Cursor c = db.query("genres", new String[] { "_id" }, "name = ?", new String[] { name }, null, null, null);
		try {
			if (c.moveToFirst())
				return c.getLong(0);
		} finally {
			c.close();
		}
		ContentValues g = new ContentValues();
		g.put("name", name);
		return db.insertOrThrow("genres", null, g);
	}

	/** Table and filter for a change: media rows are changed in files, scoped to the URI's type. */
	private static Target changeTarget(Uri uri) {
		Target t = target(uri);
		if (t.table.equals("albums") || t.table.equals("artists"))
			throw new UnsupportedOperationException("Read-only URI " + uri);
		if (t.mediaType > 0) {
			t.table = "files";
			t.where = and("media_type = ?", t.where);
			t.args = join(new String[] { String.valueOf(t.mediaType) }, t.args);
		}
		return t;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		Target t = changeTarget(uri);
		int n = helper.getWritableDatabase().delete(t.table, and(t.where, selection), join(t.args, selectionArgs));
		if (n > 0)
			getContext().getContentResolver().notifyChange(uri, null);
		return n;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		Target t = changeTarget(uri);
		int n = helper.getWritableDatabase().update(t.table, values, and(t.where, selection), join(t.args, selectionArgs));
		if (n > 0)
			getContext().getContentResolver().notifyChange(uri, null);
		return n;
	}
}

/*
 * Lists audio from the device's media store and plays the chosen track with one MediaPlayer that
 * is shared by every instance of the fragment. initData fills the list with all tracks or with
 * albums, genres or artists, according to musicMode. Tapping a category runs initItemClick, which
 * requeries the songs in that category and switches to the song list. Tapping a song copies the
 * list's paths and names into mData and mSong and starts playback. From then on mKey indexes those
 * arrays, and onNext and onPrevious move it, while playProgressUpdater polls the player each
 * second to refresh the seek bar and chronometers and to advance when a track ends.
 */
package com.bellatia.sdcardmanager.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.database.Cursor;
import android.graphics.PorterDuff;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Chronometer;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.bellatia.sdcardmanager.R;
import com.pelvitec.sdk.controller.AnimationController;
import com.pelvitec.sdk.controller.ColorController;
import com.pelvitec.sdk.controller.IntentController;
import com.pelvitec.sdk.controller.ToastController;
import com.pelvitec.sdk.setting.AppSettings;
import com.pelvitec.sdk.util.AndroidUtils;
import com.pelvitec.sdk.util.FileUtils;
import com.pelvitec.sdk.view.ActionSheet;

import java.io.File;
import java.io.IOException;
import java.util.Random;

public class FragmentMusic extends Fragment implements View.OnClickListener {

	/**
	 * Static, so one player and its play state outlive a single fragment instance and can be
	 * paused from the static pause(). onDestroyView releases it and sets it to null, and
	 * onCreateView creates a new one when it finds null.
	 */
	private static MediaPlayer player = new MediaPlayer();
	/**
	 * True while playback should continue. playProgressUpdater treats a stopped player with PLAY
	 * still true as a finished track, and playMedia() starts the new track only when PLAY is true.
	 */
	private static boolean PLAY = false;
	/**
	 * Static so pause() can switch its icon without an instance; it points at the button of the
	 * last view built.
	 */
	private static ImageButton ibPlayerPlayPause;
	private Activity activity;
	private Chronometer chr1, chr2;
	private Cursor cursor;
	private ImageView ivRandom, ivRepeat;
	private ListView lvMusic;
	private SeekBar seek;
	private TextView tvMode, tvTitle;
	private ViewGroup vg;
	/**
	 * currentState is STATE_MEDIA while the list shows albums, genres or artists, and STATE_SONG
	 * while it shows playable tracks; row clicks and the share action depend on it.
	 */
	private int STATE_MEDIA = 0;
	private int STATE_SONG = 1;
	/**
	 * musicMode picks the list source: 1 all tracks, 2 albums, 3 genres, 4 artists, matching the
	 * four choices built in onClick.
	 */
	private int currentState = STATE_MEDIA, musicMode = 1;

	// Player
	private Handler handler = new Handler();
	/**
	 * Snapshot of the song list taken when a track is tapped. mData holds file paths and mSong
	 * display names at the same indexes, so later requeries of cursor do not change what next and
	 * previous play.
	 */
	private String[] mData, mSong;
	/**
	 * Index of the current track in mData and mSong.
	 */
	private int mKey;
	/**
	 * REPEAT takes precedence over RANDOM in onNext and onPrevious.
	 */
	private boolean REPEAT = false, RANDOM = false;

	public static Fragment newInstance() {
		FragmentMusic f = new FragmentMusic();
		return f;
	}

	@Override
	public void onAttach(Activity activity) {
		this.activity = activity;
		super.onAttach(activity);
	}

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		vg = (ViewGroup) inflater.inflate(R.layout.fragment_music, null);

		initUI();
		initData();
		initListener();

		// The shared player is null after an earlier view was destroyed, and a new one is needed
		// before any playback.
		if (player == null)
			player = new MediaPlayer();

		return vg;
	}

	@SuppressLint("NewApi")
	private void initUI() {
		tvTitle = (TextView) vg.findViewById(R.id.tvTitle);
		tvMode = (TextView) vg.findViewById(R.id.tvMode);
		ivRandom = (ImageView) vg.findViewById(R.id.ivRandom);
		ivRepeat = (ImageView) vg.findViewById(R.id.ivRepeat);
		lvMusic = (ListView) vg.findViewById(R.id.lvMusic);
		chr1 = (Chronometer) vg.findViewById(R.id.chr1);
		chr2 = (Chronometer) vg.findViewById(R.id.chr2);
		seek = (SeekBar) vg.findViewById(R.id.seek);
		ibPlayerPlayPause = (ImageButton) vg
				.findViewById(R.id.ibPlayerPlayPause);

		// The thumb is tinted only on Jelly Bean and later, while the progress drawable is tinted
		// on every version.
		if(AndroidUtils.getOSVersion()>=Build.VERSION_CODES.JELLY_BEAN)
		seek.getThumb().setColorFilter(0xFFFFFFFF, PorterDuff.Mode.MULTIPLY);
		seek.getProgressDrawable().setColorFilter(
				AppSettings.getAppColor(activity), PorterDuff.Mode.SRC_IN);

		ColorController.vSetTintColorGray(activity, ivRandom);
		ColorController.vSetTintColorGray(activity, ivRepeat);
		ColorController.vSetTintColor(activity, ibPlayerPlayPause);
		ColorController.vSetTintColor(activity, tvMode);
		ColorController.vSetTintColor(activity,
				(ImageButton) vg.findViewById(R.id.ibPlayerPrev));
		ColorController.vSetTintColor(activity,
				(ImageButton) vg.findViewById(R.id.ibPlayerNext));
	}

	private void initListener() {
		tvMode.setOnClickListener(this);
		vg.findViewById(R.id.ivRandom).setOnClickListener(this);
		vg.findViewById(R.id.ivRepeat).setOnClickListener(this);
		vg.findViewById(R.id.tvTitle).setOnClickListener(this);
	}

	private void initData() {
		String[] displayFields = null;
		int[] display_views = new int[] { android.R.id.text1 };

		// Mode 1 lists tracks directly, so it goes straight to STATE_SONG. Modes 2 to 4 keep
		// currentState as the caller set it: STATE_MEDIA from the mode menu, or the initial value.
		if (musicMode == 1) {
			String[] columns = { MediaStore.Audio.Media.DATA,
					MediaStore.Audio.Media.TITLE,
					MediaStore.Audio.Media._ID,
					MediaStore.Audio.Media.DISPLAY_NAME,
					MediaStore.Audio.Media.MIME_TYPE,
					MediaStore.Audio.Media.ALBUM,
					MediaStore.Audio.Media.DURATION };

			displayFields = new String[] { MediaStore.Audio.Media.DISPLAY_NAME };

			// managedQuery ties the cursor's lifecycle to the activity. Each mode replaces cursor,
			// which the list, the click handlers and playMedia all read.
			cursor = activity.managedQuery(
					MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, columns, null,
					null, null);

			currentState = STATE_SONG;
		} else if (musicMode == 2) {
			String[] columns = { MediaStore.Audio.Albums._ID,
					MediaStore.Audio.Albums.ALBUM };

			displayFields = new String[] { MediaStore.Audio.Albums.ALBUM };

			cursor = activity.managedQuery(
					MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, columns,
					null, null, null);
		} else if (musicMode == 3) {
			String[] columns = { MediaStore.Audio.Genres._ID,
					MediaStore.Audio.Genres.NAME };

			displayFields = new String[] { MediaStore.Audio.Genres.NAME };

			cursor = activity.managedQuery(
					MediaStore.Audio.Genres.EXTERNAL_CONTENT_URI, columns,
					null, null, null);
		} else if (musicMode == 4) {
			String[] columns = { MediaStore.Audio.Artists._ID,
					MediaStore.Audio.Artists.ARTIST };

			displayFields = new String[] { MediaStore.Audio.Artists.ARTIST };

			cursor = activity.managedQuery(
					MediaStore.Audio.Artists.EXTERNAL_CONTENT_URI, columns,
					null, null, null);
		}

		// displayFields stays null if musicMode is outside 1 to 4.
		SimpleCursorAdapter adapter = new SimpleCursorAdapter(activity,
				R.layout.row_music, cursor, displayFields, display_views);

		lvMusic.setAdapter(adapter);
		lvMusic.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				initItemClick(position);
			}
		});
		lvMusic.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
					final int arg2, long arg3) {

				// Long-pressing a row opens a sheet titled with the row's text. Open does the same
				// as a tap, and Share is added only in STATE_SONG, where rows are tracks that
				// carry a file path.
				ActionSheet as = new ActionSheet(activity);

				TextView tv = (TextView) arg1.findViewById(android.R.id.text1);

				as.setTitle(tv.getText().toString());
				as.addAction(getString(R.string.open),
						new View.OnClickListener() {

							@Override
							public void onClick(View arg0) {
								initItemClick(arg2);
							}
						});

				if (currentState == STATE_SONG) {
					as.addAction(getString(R.string.share),
							new View.OnClickListener() {

								@Override
								public void onClick(View arg0) {
									// Share the file of the long-pressed row
									if (cursor.moveToPosition(arg2)) {
										IntentController.shareFile(activity,
												cursor.getString(cursor
														.getColumnIndex(MediaStore.Audio.Media.DATA)));
									}
								}
							});
				}

				as.show();
				return true;
			}
		});
	}

	private void initItemClick(int position) {
		// On a category row, this requeries the media store for that category's songs and swaps
		// the list to them; on a song row, it starts playback at that row.
		if (currentState == STATE_MEDIA) {
			if (cursor.moveToPosition(position)) {
				String[] columns = { MediaStore.Audio.Media.DATA,
						MediaStore.Audio.Media._ID,
						MediaStore.Audio.Media.TITLE,
						MediaStore.Audio.Media.DISPLAY_NAME,
						MediaStore.Audio.Media.MIME_TYPE,
						MediaStore.Audio.Media.ALBUM,
						MediaStore.Audio.Media.DURATION };
				String selection = null;
				String[] selectionArgs = null;
				Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
				// Songs in a category are sorted by title.
				String orderBy = MediaStore.Audio.Media.TITLE;

				// The filter value (for a genre, its members uri) is read from the old category
				// cursor, so this must run before cursor is reassigned below.
				if (musicMode == 2) {
					// For an album row whose album column is "Live", the query becomes album=?
					// with ["Live"], matching every track of that album.
					selection = MediaStore.Audio.Media.ALBUM + "=?";
					selectionArgs = new String[] { cursor
							.getString(cursor
									.getColumnIndex(MediaStore.Audio.Media.ALBUM)) };
				} else if (musicMode == 3) {
					// Instead of a selection, the genre branch queries the genre's members uri,
					// built from the genre row's id.
					uri = MediaStore.Audio.Genres.Members.getContentUri("external",
							cursor.getLong(cursor
									.getColumnIndex(MediaStore.Audio.Genres._ID)));
				} else if (musicMode == 4) {
					selection = MediaStore.Audio.Media.ARTIST + "=?";
					selectionArgs = new String[] { cursor
							.getString(cursor
									.getColumnIndex(MediaStore.Audio.Media.ARTIST)) };
				}

				cursor = activity.managedQuery(
						uri, columns,
						selection, selectionArgs, orderBy);

				String[] displayFields = new String[] { MediaStore.Audio.Media.DISPLAY_NAME };
				int[] display_views = new int[] { android.R.id.text1 };

				SimpleCursorAdapter adapter = new SimpleCursorAdapter(activity,
						R.layout.row_music, cursor, displayFields,
						display_views);

				lvMusic.setAdapter(adapter);

				// After this, the next tap on a row plays it instead of requerying.
				currentState = STATE_SONG;
			}
		} else if (currentState == STATE_SONG) {
			// moveToPosition succeeding proves the cursor has at least one row, which playMedia
			// needs.
			if (cursor.moveToPosition(position))
				playMedia(position);
		}

	}

	private void playMedia(int position) {
		// Copies every row of the current song cursor into parallel arrays indexed by cursor
		// position. With 3 rows, data[0..2] hold the paths in list order and position picks the
		// track.
		int count = cursor.getCount();
		String[] data = new String[count];
		String[] song = new String[count];
		String[] albums = new String[count];

		// The do-while reads the first row before testing, so it relies on the cursor being
		// non-empty, which initItemClick has checked.
		cursor.moveToFirst();
		do {
			int pos = cursor.getPosition();

			data[pos] = cursor.getString(cursor
					.getColumnIndex(MediaStore.Audio.Media.DATA));
			song[pos] = cursor.getString(cursor
					.getColumnIndex(MediaStore.Audio.Media.DISPLAY_NAME));
			albums[pos] = cursor.getString(cursor
					.getColumnIndex(MediaStore.Audio.Media.ALBUM));

		} while (cursor.moveToNext());
		mKey = position;
		mData = data;
		mSong = song;

		if (player.isPlaying())
			player.reset();

		initPlayer();
	}

	private void initPlayer() {
		// reset returns the player to its idle state so that a new data source can be set.
		if (player != null)
			player.reset();

		tvTitle.setText(mSong[mKey]);

		// Load errors are printed and not rethrown.
		try {
			player.setDataSource(mData[mKey]);
			player.prepare();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		// chr2 shows the total length because its base is set that many milliseconds in the past,
		// so a 180000 ms track displays 3:00. The seek bar works in milliseconds too, so its max
		// equals the duration.
		chr2.setBase(SystemClock.elapsedRealtime() - player.getDuration());
		seek.setMax(player.getDuration());

		ibPlayerPlayPause.setImageResource(R.drawable.ic_l_pause);
		player.start();
		PLAY = true;
		// Starts the once-a-second polling loop, which also advances to the next track.
		playProgressUpdater();

		// While playing, each touch seeks the player to the bar's progress and moves chr1 to
		// match. Returning false lets the SeekBar still handle the touch and move its thumb.
		seek.setOnTouchListener(new View.OnTouchListener() {

			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (player.isPlaying()) {
					SeekBar sb = (SeekBar) v;
					player.seekTo(sb.getProgress());

					chr1.setBase(SystemClock.elapsedRealtime()
							- player.getCurrentPosition());
				}
				return false;
			}
		});

		// Play/pause, previous and next get their listeners only here, so they do nothing until a
		// track has first been started.
		ibPlayerPlayPause.setOnClickListener(this);
		vg.findViewById(R.id.ibPlayerPrev).setOnClickListener(this);
		vg.findViewById(R.id.ibPlayerNext).setOnClickListener(this);
	}

	/**
	 * OnNext<br>
	 * Jumps to the next track in the list.
	 * */
	protected void onNext() {
		// With repeat on, the same track restarts. Otherwise random picks any index from 0 to
		// length-1, which may be the current one, and sequential order stops at the last track
		// instead of wrapping.
		if (REPEAT == false) {
			if (RANDOM) {
				Random r = new Random();
				mKey = r.nextInt(mData.length);
				playMedia();
			} else if (mKey != mData.length - 1) {
				mKey++;
				playMedia();
			} else {
				stopTrack();
			}
		} else {
			repeatTrack();
		}
	}

	/**
	 * OnPrevious<br>
	 * Jumps to the previous track in the list.
	 * */
	protected void onPrevious() {
		// Mirrors onNext, except that sequential order stops at index 0.
		if (REPEAT == false) {
			if (RANDOM) {
				Random r = new Random();
				mKey = r.nextInt(mData.length);
				playMedia();
			} else if (mKey != 0) {
				mKey--;
				playMedia();
			} else {
				stopTrack();
			}
		} else {
			repeatTrack();
		}
	}

	/**
	 * RepeatTrack<br>
	 * Starts again the current track (0 seconds)
	 * */
	protected void repeatTrack() {
		player.seekTo(0);
		// Resumes only if playback was on; a paused track is just rewound and its progress shown
		// at zero.
		if (PLAY) {
			player.start();
			ibPlayerPlayPause.setImageResource(R.drawable.ic_l_pause);
			playProgressUpdater();
		} else {
			seek.setProgress(0);
			chr1.setBase(SystemClock.elapsedRealtime());
		}
	}

	/**
	 * StopTrack<br>
	 * Rewinds the current track to 0 seconds and resets the progress
	 * */
	protected void stopTrack() {
		// Only rewinds and resets the display, without pausing or starting the player, then picks
		// the icon from whether it is still playing.
		player.seekTo(0);
		seek.setProgress(0);
		chr1.setBase(SystemClock.elapsedRealtime());

		if (player.isPlaying()) {
			ibPlayerPlayPause.setImageResource(R.drawable.ic_l_pause);
		} else {
			ibPlayerPlayPause.setImageResource(R.drawable.ic_l_play);
		}
	}

	/**
	 * PlayProgressUpdater<br>
	 * Updates the seekbar and chronometer one second later<br>
	 * Detect when a track finish to play and move to nex track
	 * */
	protected void playProgressUpdater() {
		// Each call reposts itself after 1000 ms while playing, so the loop ends on its own once
		// playback stops. A stopped player with PLAY still true means the track reached its end,
		// so onNext picks the next one; a user pause sets PLAY false first and ends the loop
		// without advancing.
		if (player != null) {
			if (player.isPlaying()) {
				seek.setProgress(player.getCurrentPosition());
				chr1.setBase(SystemClock.elapsedRealtime()
						- player.getCurrentPosition());
				Runnable notif = new Runnable() {
					public void run() {
						playProgressUpdater();
					}
				};
				handler.postDelayed(notif, 1000);
			} else {
				if (PLAY)
					onNext();
			}
		}
	}

	/**
	 * PlayMedia<br>
	 * Plays the media when a track starts and configure the seekbar
	 * accordingly.
	 * */
	protected void playMedia() {
		// Unlike playMedia(int), this keeps the current PLAY state, so while paused it loads the
		// track at mKey without starting it.
		player.reset();

		try {
			player.setDataSource(mData[mKey]);

			player.prepare();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		seek.setMax(player.getDuration());

		chr2.setBase(SystemClock.elapsedRealtime() - player.getDuration());

		tvTitle.setText(mSong[mKey]);

		if (PLAY) {
			player.start();
			ibPlayerPlayPause.setImageResource(R.drawable.ic_l_pause);
			playProgressUpdater();
		} else {
			seek.setProgress(0);
			chr1.setBase(SystemClock.elapsedRealtime());
		}
	}

	@Override
	public void onClick(View v) {
		AnimationController.vAnimationClick(v);
		switch (v.getId()) {
		case R.id.tvMode:
			// Each choice sets the mode, resets currentState to the category view and rebuilds the
			// list through initData.
			ActionSheet as = new ActionSheet(activity);
			as.addAction(getString(R.string.musicAllTracks),
					new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							currentState = STATE_MEDIA;
							musicMode = 1;
							tvMode.setText(getString(R.string.musicAllTracks));
							initData();
						}
					}, musicMode != 1);
			as.addAction(getString(R.string.musicAlbums),
					new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							currentState = STATE_MEDIA;
							musicMode = 2;
							tvMode.setText(getString(R.string.musicAlbums));
							initData();
						}
					}, musicMode != 2);
			as.addAction(getString(R.string.musicGenres),
					new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							currentState = STATE_MEDIA;
							musicMode = 3;
							tvMode.setText(getString(R.string.musicGenres));
							initData();
						}
					}, musicMode != 3);
			as.addAction(getString(R.string.musicArtists),
					new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							currentState = STATE_MEDIA;
							musicMode = 4;
							tvMode.setText(getString(R.string.musicArtists));
							initData();
						}
					}, musicMode != 4);
			as.show();
			break;
		case R.id.ivRandom:
			if (!RANDOM) {
				ColorController.vSetTintColor(activity, ivRandom);
				// Inverts RANDOM, so in this branch it becomes true and in the else branch false.
				RANDOM = RANDOM ? false : true;
				ToastController.toastShort(activity, getString(R.string.randomOn));
			} else {
				ColorController.vSetTintColorGray(activity, ivRandom);
				RANDOM = RANDOM ? false : true;
				ToastController.toastShort(activity, getString(R.string.randomOff));
			}
			break;
		case R.id.ivRepeat:
			if (!REPEAT) {
				ColorController.vSetTintColor(activity, ivRepeat);
				REPEAT = REPEAT ? false : true;
				ToastController.toastShort(activity, getString(R.string.repeatOn));
			} else {
				ColorController.vSetTintColorGray(activity, ivRepeat);
				REPEAT = REPEAT ? false : true;
				ToastController.toastShort(activity, getString(R.string.repeatOff));
			}
			break;
		case R.id.tvTitle:
			// mSong and mData are null until a track has been tapped.
			if (mSong != null && mData != null) {
				ActionSheet asTitle = new ActionSheet(activity);
				asTitle.setTitle(mSong[mKey]);
				// Shows the file path followed by its size in parentheses.
				asTitle.setMessage(mData[mKey] + " ("
						+ FileUtils.getFileSize(new File(mData[mKey])) + ")");
				asTitle.setButtonCancelTextOK();
				asTitle.show();
			} else {
				ToastController.toastShort(activity, getString(R.string.noSongSelected));
			}
			break;
		case R.id.ibPlayerPlayPause:
			// Starting sets PLAY so the polling loop keeps running. Pausing clears PLAY so the
			// next poll neither reposts nor advances.
			if (!player.isPlaying()) {
				ibPlayerPlayPause.setImageResource(R.drawable.ic_l_pause);
				player.start();
				PLAY = true;
				try {
					playProgressUpdater();
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				ibPlayerPlayPause.setImageResource(R.drawable.ic_l_play);
				player.pause();
				PLAY = false;
			}
			break;
		case R.id.ibPlayerPrev:
			onPrevious();
			break;
		case R.id.ibPlayerNext:
			onNext();
			break;
		default:
			break;
		}
	}

	/**
	 * Static so playback can be paused without the fragment instance. It does nothing when the
	 * player was released or is not playing.
	 */
	public static void pause() {
		if (player != null && player.isPlaying()) {
			ibPlayerPlayPause.setImageResource(R.drawable.ic_l_play);
			player.pause();
			PLAY = false;
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The progress polling belongs to this view and this player; a new view starts its own.
		handler.removeCallbacksAndMessages(null);

		// release frees the player's resources. Setting the static field to null lets onCreateView
		// make a new player and makes pause() skip it.
		if (player != null) {
			player.release();
			player = null;
			PLAY = false;
		}
	}
}

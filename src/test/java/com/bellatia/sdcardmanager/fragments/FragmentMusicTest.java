/*
 * Robolectric tests for the music page, which sits at pager position 1 of MainActivity. They cover
 * the track list, play/pause, next and previous at the list ends, repeat and shuffle, what happens
 * when a track ends, the category sheet, toasts and long-press actions. setUp installs the sample
 * media, launches the activity and keeps the page's root view and ListView. tearDown ends the
 * activity's lifecycle. The player is read by reflection from FragmentMusic's static player field,
 * and its Robolectric shadow reports state, data source and position. Time passes only when idle
 * advances the main looper's clock, which is how track playback and track ends are simulated.
 */
package com.bellatia.sdcardmanager.fragments;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bellatia.sdcardmanager.MainActivity;
import com.bellatia.sdcardmanager.R;
import com.pelvitec.sdk.util.FileUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import stubs.SampleMedia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FragmentMusicTest {
	/**
	 * The three sample track names, in the order the list is expected to show them.
	 */
	private static final String M = "morning_tone.ogg", N = "noon_tone.ogg", T = "night_tone.ogg";
	/**
	 * Kept so tearDown can drive the same activity through pause, stop and destroy.
	 */
	private ActivityController<MainActivity> ctl;
	/**
	 * The music page's root view; reassigned when a test rebuilds the fragment's view, since the
	 * old one is then gone.
	 */
	private View v;
	private ListView lv;

	@Before
	public void setUp() throws Exception {
		SampleMedia.install(RuntimeEnvironment.getApplication());
		ctl = Robolectric.buildActivity(MainActivity.class).setup();
		// Flushes the tasks setup posted, so the pager's fragments exist before they are looked
		// up.
		idle(0);
		ViewPager pager = (ViewPager) ctl.get().findViewById(R.id.pager);
		v = ctl.get().getSupportFragmentManager().findFragmentByTag("android:switcher:" + pager.getId() + ":1").getView();
		lv = (ListView) v.findViewById(R.id.lvMusic);
	}

	@After
	public void tearDown() {
		// player is static and outlives each activity, so every test ends the lifecycle and gives
		// the fragment its stop and destroy callbacks before the next test builds a fresh
		// activity.
		ctl.pause().stop().destroy();
	}

	/**
	 * M lasts 3000 ms, so chr2 shows 00:03 and the seek bar's maximum is 3000; the play/pause
	 * button switches between STARTED and PAUSED and swaps its icon each time.
	 */
	@Test
	public void listsTracksAndTapPlaysPausesResumes() throws Exception {
		assertEquals(Arrays.asList(M, N, T), rows());
		tap(0);
		assertEquals(State.STARTED, sp().getState());
		assertEquals(DataSource.toDataSource(SampleMedia.path(M)), sp().getDataSource());
		assertEquals(M, text(R.id.tvTitle));
		assertEquals("00:03", text(R.id.chr2));
		assertEquals(3000, ((SeekBar) v.findViewById(R.id.seek)).getMax());
		assertEquals(R.drawable.ic_l_pause, icon());
		click(R.id.ibPlayerPlayPause);
		assertEquals(State.PAUSED, sp().getState());
		assertEquals(R.drawable.ic_l_play, icon());
		click(R.id.ibPlayerPlayPause);
		assertEquals(State.STARTED, sp().getState());
		assertEquals(R.drawable.ic_l_pause, icon());
	}

	/**
	 * Waiting 1000 ms before pressing previous on the first track and next on the last gives a
	 * position above 500 ms, so assertPlaying's position check proves the track was rewound
	 * instead of left running. N lasts 2000 ms, hence 00:02.
	 */
	@Test
	public void nextPreviousStepAndRewindAtListEnds() throws Exception {
		tap(0);
		idle(1000);
		click(R.id.ibPlayerPrev);
		assertPlaying(M);
		click(R.id.ibPlayerNext);
		assertPlaying(N);
		assertEquals("00:02", text(R.id.chr2));
		assertEquals(2000, ((SeekBar) v.findViewById(R.id.seek)).getMax());
		click(R.id.ibPlayerNext);
		idle(1000);
		click(R.id.ibPlayerNext);
		assertPlaying(T);
		click(R.id.ibPlayerPrev);
		assertPlaying(N);
		// paused: next loads the track without starting it
		click(R.id.ibPlayerPlayPause);
		click(R.id.ibPlayerNext);
		assertEquals(T, text(R.id.tvTitle));
		assertFalse(sp().isReallyPlaying());
		assertEquals(R.drawable.ic_l_play, icon());
	}

	/**
	 * With repeat on, both next and previous restart N after a second of play. With shuffle on,
	 * starting at the ends (where presses would otherwise rewind) and pressing 30 times must show
	 * more than one title, all drawn from the list.
	 */
	@Test
	public void repeatRestartsSameTrackAndRandomPicksAnyTrack() throws Exception {
		tap(1);
		click(R.id.ivRepeat);
		for (int id : new int[] { R.id.ibPlayerNext, R.id.ibPlayerPrev }) {
			idle(1000);
			click(id);
			assertPlaying(N);
		}
		click(R.id.ivRepeat);
		click(R.id.ivRandom);
		List<String> all = Arrays.asList(M, N, T);
		for (int start : new int[] { 2, 0 }) {
			tap(start);
			Set<String> seen = new HashSet<String>();
			for (int i = 0; i < 30; i++) {
				click(start == 2 ? R.id.ibPlayerNext : R.id.ibPlayerPrev);
				seen.add(text(R.id.tvTitle));
				assertEquals(State.STARTED, sp().getState());
			}
			assertTrue(seen.toString(), seen.size() > 1 && all.containsAll(seen));
		}
	}

	/**
	 * M lasts 3 s, so 3500 ms of play moves on to N. The last track, given 4500 ms, stays selected
	 * but stops, and the button shows the play icon.
	 */
	@Test
	public void trackEndMovesToNextAndLastTrackEndStops() throws Exception {
		tap(0);
		idle(3500);
		assertEquals(N, text(R.id.tvTitle));
		assertEquals(State.STARTED, sp().getState());
		tap(2);
		idle(4500);
		assertEquals(T, text(R.id.tvTitle));
		assertFalse(sp().isReallyPlaying());
		assertEquals(R.drawable.ic_l_play, icon());
	}

	/**
	 * Detaching and attaching the fragment rebuilds its view, which is why v is reassigned. Two
	 * seconds later nothing must be playing and the title must show the tapSongToPlay prompt.
	 */
	@Test
	public void pageViewRebuiltWhilePlayingStartsNoTrackByItself() throws Exception {
		tap(0);
		FragmentManager fm = ctl.get().getSupportFragmentManager();
		Fragment f = fm.findFragmentByTag("android:switcher:" + R.id.pager + ":1");
		fm.beginTransaction().detach(f).commit();
		fm.executePendingTransactions();
		fm.beginTransaction().attach(f).commit();
		fm.executePendingTransactions();
		v = f.getView();
		idle(2000);
		assertFalse(sp().isReallyPlaying());
		assertEquals(ctl.get().getString(R.string.tapSongToPlay), text(R.id.tvTitle));
	}

	@Test
	public void modeSheetListsCategoriesAndTheirSongs() throws Exception {
		// Each case holds a mode, one entry of that mode, and the two songs that entry is expected
		// to list, in order.
		String[][] cases = { { "Albums", "First Light", M, N }, { "Genres", "Jazz", T, N }, { "Artists", "Ada Lin", M, T } };
		String current = "All tracks";
		for (String[] c : cases) {
			click(R.id.tvMode);
			List<View> rows = sheet();
			assertEquals(Arrays.asList("All tracks", "Albums", "Genres", "Artists", "Cancel"), texts(rows));
			for (View r : rows.subList(0, 4))
				assertEquals(label(r), !label(r).equals(current), r.hasOnClickListeners());
			rows.get(texts(rows).indexOf(c[0])).performClick();
			idle(0);
			assertEquals(c[0], text(R.id.tvMode));
			current = c[0];
			// After a mode switch the list shows that mode's entries, and tapping one lists its
			// songs.
			tap(rows().indexOf(c[1]));
			assertEquals(Arrays.asList(c[2], c[3]), rows());
			tap(1);
			assertEquals(c[3], text(R.id.tvTitle));
			assertEquals(State.STARTED, sp().getState());
		}
	}

	/**
	 * Before any song is chosen, tapping the title only toasts; each toggle press toasts its new
	 * state, so two presses per toggle show on and then off.
	 */
	@Test
	public void titleSheetAndToggleToasts() throws Exception {
		click(R.id.tvTitle);
		assertEquals("No song selected", toast());
		int[] ids = { R.id.ivRandom, R.id.ivRandom, R.id.ivRepeat, R.id.ivRepeat };
		String[] msgs = { "Shuffle on", "Shuffle off", "Repeat on", "Repeat off" };
		for (int i = 0; i < ids.length; i++) {
			click(ids[i]);
			assertEquals(msgs[i], toast());
		}
		tap(1);
		click(R.id.tvTitle);
		String p = SampleMedia.path(N);
		// With N playing, the title sheet shows the song name, its path followed by the FileUtils
		// size in parentheses, and an OK row.
		assertEquals(Arrays.asList(N, p + " (" + FileUtils.getFileSize(new File(p)) + ")", "OK"), texts(sheet()));
	}

	/**
	 * On a song, the long-press sheet offers Open and Share. Share (row 2) starts a chooser
	 * wrapping ACTION_SEND with the file Uri as EXTRA_STREAM, and Open (row 1) plays the song. On
	 * a category entry (Albums, row 1 of the mode sheet) only Open is offered, and it lists that
	 * entry's songs.
	 */
	@Test
	public void longPressOffersOpenAndShareOnSongsOnlyOpenOnCategories() throws Exception {
		longPress(2);
		List<View> rows = sheet();
		assertEquals(Arrays.asList(T, "Open", "Share", "Cancel"), texts(rows));
		rows.get(2).performClick();
		Intent chooser = shadowOf(ctl.get()).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(Uri.fromFile(new File(SampleMedia.path(T))), send.getParcelableExtra(Intent.EXTRA_STREAM));
		longPress(1);
		sheet().get(1).performClick();
		idle(0);
		assertPlaying(N);

		click(R.id.tvMode);
		sheet().get(1).performClick();
		idle(0);
		longPress(rows().indexOf("First Light"));
		rows = sheet();
		assertEquals(Arrays.asList("First Light", "Open", "Cancel"), texts(rows));
		rows.get(1).performClick();
		idle(0);
		assertEquals(Arrays.asList(M, N), rows());
	}

	private void idle(long ms) {
		// idleFor moves the paused main looper's clock ahead and runs every task due by then; an
		// interval of 0 still runs tasks due now.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	private void click(int id) {
		v.findViewById(id).performClick();
		idle(0);
	}

	private void tap(int pos) {
		// Clicks by position only, with a null view and id 0.
		lv.performItemClick(null, pos, 0);
		idle(0);
	}

	private void longPress(int pos) {
		// Calls the long-click listener directly with a freshly built row view, so no laid-out
		// list child is needed.
		lv.getOnItemLongClickListener().onItemLongClick(lv, lv.getAdapter().getView(pos, null, lv), pos, 0);
		idle(0);
	}

	private List<String> rows() {
		List<String> r = new ArrayList<String>();
		for (int i = 0; i < lv.getAdapter().getCount(); i++)
			r.add(((TextView) lv.getAdapter().getView(i, null, lv).findViewById(android.R.id.text1)).getText().toString());
		return r;
	}

	private String text(int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	private int icon() {
		return shadowOf(((ImageButton) v.findViewById(R.id.ibPlayerPlayPause)).getDrawable()).getCreatedFromResId();
	}

	private ShadowMediaPlayer sp() throws Exception {
		// getDeclaredField plus setAccessible reaches the private field, and get(null) works only
		// because player is static.
		Field f = FragmentMusic.class.getDeclaredField("player");
		f.setAccessible(true);
		return shadowOf((MediaPlayer) f.get(null));
	}

	private void assertPlaying(String name) throws Exception {
		assertEquals(name, text(R.id.tvTitle));
		assertEquals(State.STARTED, sp().getState());
		// A position under 500 ms means the track was just started or restarted.
		assertTrue(sp().getCurrentPositionRaw() < 500);
		assertEquals(R.drawable.ic_l_pause, icon());
	}

	private List<View> sheet() {
		// Unlike rows(), this keeps every child of the sheet, including the cancel row.
		ViewGroup ll = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.llAction);
		List<View> r = new ArrayList<View>();
		for (int i = 0; i < ll.getChildCount(); i++)
			r.add(ll.getChildAt(i));
		return r;
	}

	private static String label(View row) {
		TextView t = (TextView) row.findViewById(R.id.tv);
		// The cancel row has no tv view, so its label is read from tvCancel instead.
		return (t != null ? t : (TextView) row.findViewById(R.id.tvCancel)).getText().toString();
	}

	private static List<String> texts(List<View> rows) {
		List<String> r = new ArrayList<String>();
		for (View row : rows)
			r.add(label(row));
		return r;
	}

	private static String toast() {
		// Toasts use a custom view, so the text is read from its tvToast child, not the toast's
		// own text.
		return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tvToast)).getText().toString();
	}
}

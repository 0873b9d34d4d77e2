/*
 * Checks the three list adapters by calling getView directly against a detached parent and reading
 * back the views of each row. The app row test also passes the first row back as a convert view
 * and shows it is reused and rebound to the second item. The option row test covers three kinds of
 * row: a title, a checked and selected checkbox row with a bottom line, and a plain row with an
 * icon. The last test binds one icon-and-title row.
 */
package com.pelvitec.sdk.adapter;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pelvitec.sdk.R;
import com.pelvitec.sdk.adapter.model.AppItem;
import com.pelvitec.sdk.adapter.model.OptionItem;
import com.pelvitec.sdk.adapter.model.OptionMainItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class RowAdaptersTest {
	/**
	 * Host activity, built fresh before each test and used as context for the adapters and for
	 * resource lookups.
	 */
	private Activity a;
	/**
	 * Parent passed to getView; it is never attached to a window, so rows are only inflated and
	 * bound.
	 */
	private FrameLayout parent;

	@Before
	public void setUp() {
		a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		parent = new FrameLayout(a);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static int vis(View row, int id) {
		return row.findViewById(id).getVisibility();
	}

	/**
	 * Reads the color that the row's item layout draws; getCurrent returns the drawable in use
	 * when the background is a state-dependent container, and the result is then cast to a plain
	 * color.
	 */
	private int bg(View row) {
		return ((ColorDrawable) row.findViewById(R.id.layoutItem).getBackground().getCurrent()).getColor();
	}

	@Test
	public void appRowsShowNameInfoAndDownloadsAndRecycle() {
		AppAdapter ad = new AppAdapter(a, Arrays.asList(
				new AppItem("1", "com.bellatia.notes", "", "Notes", "Take notes", "12", ""),
				new AppItem("2", "com.bellatia.flashlight", "", "Flashlight", "Light up", "7", "")));
		View row = ad.getView(0, null, parent);
		assertEquals("Notes", text(row, R.id.tvAppName));
		assertEquals("Take notes", text(row, R.id.tvAppInfo));
		assertEquals("12", text(row, R.id.tvAppCountView));
		// Passing the first row back as the convert view must return that same object, now showing
		// the second item's fields.
		assertSame(row, ad.getView(1, row, parent));
		assertEquals("Flashlight", text(row, R.id.tvAppName));
		assertEquals("Light up", text(row, R.id.tvAppInfo));
		assertEquals("7", text(row, R.id.tvAppCountView));
	}

	@Test
	public void optionRowsTitleItemCheckboxSelectedAndBottomLine() {
		OptionAdapter ad = new OptionAdapter(a);
		// Which boolean drives which view is seen only through the asserts below: the first item
		// renders as a title, the second as a checked checkbox row with a bottom line and the
		// selected background, and the third as a plain row with an icon.
		ad.add(new OptionItem("Section", true, false, false, false, false, false));
		ad.add(new OptionItem("Sound", false, true, true, true, false, true));
		ad.add(new OptionItem("About", false, false, false, false, false, false));
		assertEquals(3, ad.getCount());
		// Each row gets a null convert view, so the three rows are inflated separately and can be
		// checked side by side.
		View title = ad.getView(0, null, parent), check = ad.getView(1, null, parent), item = ad.getView(2, null, parent);
		assertEquals(View.VISIBLE, vis(title, R.id.layoutTitle));
		assertEquals(View.GONE, vis(title, R.id.layoutItem));
		assertEquals("Section", text(title, R.id.tvTitle));
		assertEquals(View.GONE, vis(check, R.id.layoutTitle));
		assertEquals("Sound", text(check, R.id.tvItem));
		assertEquals(View.VISIBLE, vis(check, R.id.cbItem));
		assertTrue(((android.widget.CheckBox) check.findViewById(R.id.cbItem)).isChecked());
		assertEquals(View.GONE, vis(check, R.id.ivItem));
		assertEquals(View.VISIBLE, vis(check, R.id.vBottom));
		// The selected row and the plain row are told apart by background color: selected for one,
		// white for the other.
		assertEquals(a.getResources().getColor(R.color.selected), bg(check));
		assertEquals(View.VISIBLE, vis(item, R.id.layoutItem));
		assertEquals(View.GONE, vis(item, R.id.cbItem));
		assertEquals(View.VISIBLE, vis(item, R.id.ivItem));
		assertEquals(View.GONE, vis(item, R.id.vBottom));
		assertEquals(a.getResources().getColor(R.color.white), bg(item));
	}

	@Test
	public void optionMainRowShowsIconAndTitle() {
		OptionMainAdapter ad = new OptionMainAdapter(a);
		ad.add(new OptionMainItem(R.drawable.ic_launcher, "Settings"));
		View row = ad.getView(0, null, parent);
		assertEquals("Settings", text(row, R.id.tv));
		// The icon is checked by the resource id its drawable was created from, as recorded by
		// Robolectric's drawable shadow.
		assertEquals(R.drawable.ic_launcher, shadowOf(((android.widget.ImageView) row.findViewById(R.id.iv)).getDrawable()).getCreatedFromResId());
	}
}

// Plain stand-in for a device start: runs the app under Robolectric with the sample media (mvn -q test -Dtest=StartApp).
package stubs;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.TextView;

import com.bellatia.sdcardmanager.MainActivity;
import com.bellatia.sdcardmanager.R;
import com.pelvitec.sdk.gallery.bean.PhotoInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Installs the sample media (SampleMedia), starts MainActivity, shows each of the four pages,
 * saves target/start/<n>-<page>.png and prints the rows each page lists. Its name is outside
 * surefire's default includes, so the normal test run skips it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
	private static final String[] PAGES = { "images", "music", "video", "apps" };

	@Test
	public void start() throws Exception {
		SampleMedia.install(RuntimeEnvironment.getApplication());
		FragmentActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		settle();

		ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
		File dir = new File(System.getProperty("basedir", "."), "target/start");
		dir.mkdirs();
		for (int i = 0; i < PAGES.length; i++) {
			pager.setCurrentItem(i, false);
			settle();
			File png = new File(dir, (i + 1) + "-" + PAGES[i] + ".png");
			save(activity, png);
			System.out.println("== page " + (i + 1) + " " + PAGES[i] + " (" + png + ")");
			Fragment f = activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + pager.getId() + ":" + i);
			AdapterView<?> list = f == null || f.getView() == null ? null : findList(f.getView());
			if (list == null || list.getAdapter() == null) {
				System.out.println("   (no list)");
				continue;
			}
			Adapter adapter = list.getAdapter();
			System.out.println("   " + adapter.getCount() + " rows");
			for (int r = 0; r < adapter.getCount(); r++)
				System.out.println("   " + (r + 1) + ". " + describe(adapter, r, list));
		}
	}

	/** Runs the main looper, and gives background loaders (thumbnails, images) time to post back. */
	private static void settle() throws InterruptedException {
		for (int i = 0; i < 20; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(50);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void save(Activity activity, File png) throws IOException {
		View root = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		OutputStream out = new FileOutputStream(png);
		try {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} finally {
			out.close();
		}
	}

	private static AdapterView<?> findList(View v) {
		if (v instanceof AdapterView)
			return (AdapterView<?>) v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				AdapterView<?> found = findList(((ViewGroup) v).getChildAt(i));
				if (found != null)
					return found;
			}
		return null;
	}

	/** The row's texts as the adapter draws them; for a row without text, its item. */
	private static String describe(Adapter adapter, int position, AdapterView<?> parent) {
		List<String> texts = new ArrayList<String>();
		collectTexts(adapter.getView(position, null, parent), texts);
		if (!texts.isEmpty())
			return String.join(" | ", texts);
		Object item = adapter.getItem(position);
		if (item instanceof PhotoInfo)
			return ((PhotoInfo) item).getAbsolutePath();
		if (item instanceof Cursor)
			return ((Cursor) item).getString(1);
		return String.valueOf(item);
	}

	private static void collectTexts(View v, List<String> texts) {
		if (v instanceof TextView && v.getVisibility() == View.VISIBLE && ((TextView) v).getText().length() > 0)
			texts.add(((TextView) v).getText().toString());
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				collectTexts(((ViewGroup) v).getChildAt(i), texts);
	}
}

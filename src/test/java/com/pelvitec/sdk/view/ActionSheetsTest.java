package com.pelvitec.sdk.view;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.larswerkman.holocolorpicker.ColorPicker;
import com.pelvitec.sdk.R;
import com.pelvitec.sdk.controller.ColorController;
import com.pelvitec.sdk.setting.AppSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ActionSheetsTest {
    private Activity a;
    private final List<String> got = new ArrayList<String>();

    @Before
    public void setUp() {
        a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    /** The labels of the latest sheet's rows (tv or tvCancel). */
    public static List<String> rows() {
        ViewGroup ll = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.llAction);
        List<String> l = new ArrayList<String>();
        for (int i = 0; i < ll.getChildCount(); i++) {
            TextView tv = (TextView) ll.getChildAt(i).findViewById(R.id.tv);
            if (tv == null) tv = (TextView) ll.getChildAt(i).findViewById(R.id.tvCancel);
            l.add(tv == null ? null : tv.getText().toString());
        }
        return l;
    }

    /** The latest sheet's row labelled text. */
    public static ViewGroup row(String text) {
        ViewGroup ll = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.llAction);
        return (ViewGroup) ll.getChildAt(rows().indexOf(text));
    }

    public static void click(String text) {
        assertTrue(text, row(text).performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void actionSheetRowsDisabledRowCancelTextAndDismissListener() {
        ActionSheet s = new ActionSheet(a);
        s.setMessage("Pick");
        s.addAction("Open", v -> got.add("open"));
        s.addAction("Gone", v -> got.add("gone"), false);
        s.setButtonCancelText("Close");
        s.setOnDismissActionSheetListener(() -> got.add("dismissed"));
        s.show();
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals(Arrays.asList("Pick", "Open", "Gone", "Close"), rows());
        assertFalse(row("Pick").hasOnClickListeners());
        assertFalse(row("Gone").performClick());
        assertEquals(a.getResources().getColor(R.color.whiteAlpha), ((TextView) row("Gone").findViewById(R.id.tv)).getCurrentTextColor());
        assertTrue(d.isShowing());
        click("Open");
        assertEquals(Arrays.asList("open", "dismissed"), got);
        assertFalse(d.isShowing());
        s.show();
        assertTrue(d.isShowing());
        assertEquals(Arrays.asList("Pick", "Open", "Gone", "Close"), rows());
    }

    @Test
    public void actionSheetInputOkNeedsTextSubmitsOnOkAndEnterAndHidesKeyboard() {
        ActionSheetInput s = new ActionSheetInput(a);
        s.setInputTypeNumber();
        s.setOnClickOkListener(got::add);
        s.show();
        Dialog d = ShadowDialog.getLatestDialog();
        EditText et = (EditText) d.findViewById(R.id.et);
        assertEquals(InputType.TYPE_CLASS_PHONE, et.getInputType());
        String ok = a.getString(android.R.string.ok);
        assertFalse(row(ok).isEnabled());
        et.setText("42");
        assertTrue(row(ok).isEnabled());
        InputMethodManager imm = (InputMethodManager) a.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(et, 0);
        click(ok);
        assertEquals(Arrays.asList("42"), got);
        assertFalse(d.isShowing());
        assertFalse(shadowOf(imm).isSoftInputVisible());
        s.show();
        assertTrue(d.isShowing());
        Dialog earlier = d;

        s = new ActionSheetInput(a);
        s.setOnClickOkListener(got::add);
        s.show();
        d = ShadowDialog.getLatestDialog();
        et = (EditText) d.findViewById(R.id.et);
        et.setText("");
        assertFalse(row(ok).isEnabled());
        et.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertEquals(Arrays.asList("42"), got);
        ViewGroup ll = (ViewGroup) earlier.findViewById(R.id.llAction);
        ll.getChildAt(ll.getChildCount() - 1).performClick();
        assertFalse(earlier.isShowing());
        assertTrue(d.isShowing());
        et.setText("note");
        et.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertEquals(Arrays.asList("42", "note"), got);
        assertFalse(d.isShowing());
    }

    @Test
    public void seekbarReportsProgressOnOkAndDefaultOnCancel() {
        ActionSheetSeekbar.OnSeekbarPickedListener l = new ActionSheetSeekbar.OnSeekbarPickedListener() {
            public void onPickSuccess(int pick) { got.add("ok" + pick); }
            public void onPickCancel(int pick) { got.add("cancel" + pick); }
        };
        ActionSheetSeekbar s = null;
        for (String button : new String[] { a.getString(android.R.string.ok), a.getString(R.string.cancel) }) {
            s = new ActionSheetSeekbar(a);
            s.setMaxProgress(20);
            s.setDefaultProgress(15);
            s.setSeekbarPickedListener(l);
            s.show();
            SeekBar sb = (SeekBar) ShadowDialog.getLatestDialog().findViewById(R.id.sb);
            assertEquals(20, sb.getMax());
            assertEquals(15, sb.getProgress());
            sb.setProgress(7);
            click(button);
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        }
        assertEquals(Arrays.asList("ok7", "cancel15"), got);
        s.show();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(3, rows().size());
    }

    @Test
    public void appColorPickerClosesWhenUnchangedElseConfirmsSavesAndRestarts() {
        String ok = a.getString(android.R.string.ok);
        ColorController.changeAppColor(a);
        Dialog d = ShadowDialog.getLatestDialog();
        click(ok);
        assertFalse("OK with the app colour unchanged must just close", d.isShowing());
        assertSame(d, ShadowDialog.getLatestDialog());

        AppSettings.saveAppColor(a, Color.RED);
        ColorController.changeAppColor(a);
        d = ShadowDialog.getLatestDialog();
        ColorPicker cp = (ColorPicker) d.findViewById(R.id.colorPicker);
        click(a.getString(R.string.resetDefault));
        int picked = cp.getColor();
        assertNotEquals(Color.RED, picked);
        click(ok);
        assertNotSame(d, ShadowDialog.getLatestDialog());
        assertEquals(Arrays.asList(a.getString(R.string.confirmRestart), ok, a.getString(R.string.cancel)), rows());
        assertEquals(Color.RED, AppSettings.getAppColor(a));
        click(ok);
        assertEquals(picked, AppSettings.getAppColor(a));
        assertTrue(a.isFinishing());
        assertSame(a.getIntent(), shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void colorPickerReportsPickedColorOnOkAndDefaultOnCancel() {
        ActionSheetColorPicker.OnColorPickedListener l = new ActionSheetColorPicker.OnColorPickedListener() {
            public void onPickSuccess(int c) { got.add("ok" + c); }
            public void onPickCancel(int c) { got.add("cancel" + c); }
        };
        int picked = 0;
        ActionSheetColorPicker s = null;
        for (String button : new String[] { a.getString(android.R.string.ok), a.getString(R.string.cancel) }) {
            s = new ActionSheetColorPicker(a);
            s.setDefaultColor(Color.BLUE);
            s.setOnColorPickedListener(l);
            s.show();
            ColorPicker cp = (ColorPicker) ShadowDialog.getLatestDialog().findViewById(R.id.colorPicker);
            cp.setColor(Color.GREEN);
            picked = cp.getColor();
            click(button);
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        }
        assertNotEquals(Color.BLUE, picked);
        assertEquals(Arrays.asList("ok" + picked, "cancel" + Color.BLUE), got);
        s.show();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}

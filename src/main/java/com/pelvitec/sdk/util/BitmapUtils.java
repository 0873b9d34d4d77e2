package com.pelvitec.sdk.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public class BitmapUtils {

	/**
	 * The bitmap the view shows, at its own size; a drawable that is not a bitmap is drawn into a
	 * new one. Null when the view has no drawable.
	 */
	public static Bitmap getOriginBitmapFromImageView(ImageView iv) {
		Drawable d = iv.getDrawable();
		if (d == null)
			return null;
		if (d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap() != null)
			return ((BitmapDrawable) d).getBitmap();
		int w = d.getIntrinsicWidth() > 0 ? d.getIntrinsicWidth() : Math.max(1, iv.getWidth());
		int h = d.getIntrinsicHeight() > 0 ? d.getIntrinsicHeight() : Math.max(1, iv.getHeight());
		Bitmap bm = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		// draw at full size, then give the drawable back its bounds
		Rect bounds = d.copyBounds();
		d.setBounds(0, 0, w, h);
		d.draw(new Canvas(bm));
		d.setBounds(bounds);
		return bm;
	}
}

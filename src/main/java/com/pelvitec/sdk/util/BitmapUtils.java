package com.pelvitec.sdk.util;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

public class BitmapUtils {

	// The bitmap the view shows (Picasso sets a BitmapDrawable)
	public static Bitmap getOriginBitmapFromImageView(ImageView iv) {
		// The view must hold a BitmapDrawable; any other drawable, or none, throws.
		return ((BitmapDrawable) iv.getDrawable()).getBitmap();
	}
}

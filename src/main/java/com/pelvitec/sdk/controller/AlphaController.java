/*
 * Sets an ImageView's alpha on the 0–255 scale: 255 is fully opaque, 150 is the fixed translucent
 * level, or the caller passes any value.
 */
package com.pelvitec.sdk.controller;

import android.widget.ImageView;

public class AlphaController {

	public static void vSetAlphaNormal(ImageView imageView) {
		imageView.setAlpha(255);
	}

	public static void vSetAlphaCrystal(ImageView imageView) {
		imageView.setAlpha(150);
	}

	public static void vSetAlphaCrystal(ImageView imageView, int alpha) {
		imageView.setAlpha(alpha);
	}
}

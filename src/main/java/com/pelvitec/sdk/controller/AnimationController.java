/*
 * Starts view animations: a 100 ms decelerating fade-in used as tap feedback, any animation
 * resource given by id, and a stop that swaps in the R.anim.none resource.
 */
package com.pelvitec.sdk.controller;

import android.content.Context;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;

import com.pelvitec.sdk.R;

public class AnimationController {

	public static void vAnimationClick(View view) {
		Animation fadeIn = new AlphaAnimation(0, 1);
		fadeIn.setInterpolator(new DecelerateInterpolator());
		fadeIn.setDuration(100);

		// false lets the fade keep its own decelerate interpolator instead of sharing one set on
		// the group.
		AnimationSet animation = new AnimationSet(false);
		animation.addAnimation(fadeIn);

		view.setAnimation(animation);
		view.startAnimation(animation);
	}

	public static void vStartAnimation(Context context, View view, int animId) {
		view.startAnimation(AnimationUtils.loadAnimation(context, animId));
	}

	public static void vStopAnimation(Context context, View view) {
		// Stops by starting a replacement animation rather than clearing it, so the view runs
		// whatever R.anim.none defines.
		view.startAnimation(AnimationUtils.loadAnimation(context, R.anim.none));
	}
}

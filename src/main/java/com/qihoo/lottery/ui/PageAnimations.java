/*
 * Shared animations for page transitions. createPageAnimation pairs a vertical slide with a fade
 * inside an AnimationSet that uses an ease-in-out interpolator, and everything runs for 300 ms.
 * The slide and fade objects are static, so every set built here reuses the same instances.
 */
package com.qihoo.lottery.ui;

import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;

public class PageAnimations {
	/**
	 * Distances are fractions of the view's own size: this one moves from 0 to one full height
	 * downward.
	 */
	private static TranslateAnimation slideOutDown = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
			Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f);

	/**
	 * Starts one full height below and rises into place.
	 */
	private static TranslateAnimation slideInUp = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
			Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f);
	
	/**
	 * Starts one full width to the right and slides left into place.
	 */
	private static TranslateAnimation slideInRight = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1f,
			Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
	
	/**
	 * Moves from its place to one full width to the right.
	 */
	private static TranslateAnimation slideOutRight = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
			Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);

	private static AlphaAnimation fadeOut = new AlphaAnimation(1, 0);
	
	private static AlphaAnimation fadeIn = new AlphaAnimation(0, 1);
	
	private static AccelerateDecelerateInterpolator interpolator = new AccelerateDecelerateInterpolator();
	
	static {
		fadeOut.setDuration(300);
		fadeIn.setDuration(300);
		slideInRight.setDuration(300);
		slideOutRight.setDuration(300);
		slideOutDown.setDuration(300);
		slideInUp.setDuration(300);
	}

	public static Animation createPageAnimation(boolean isIn) {
		// Passing true makes the children share the set's interpolator, so the easing applies to
		// both the slide and the fade.
		AnimationSet animationSet = new AnimationSet(true);
		if (!isIn) {
			animationSet.addAnimation(slideOutDown);
			animationSet.addAnimation(fadeOut);
		} else {
			animationSet.addAnimation(slideInUp);
			animationSet.addAnimation(fadeIn);
		}
		// Setting the duration on the set also applies it to the children, keeping both at 300 ms.
		animationSet.setDuration(300);
		animationSet.setInterpolator(interpolator);
		return animationSet;
	} 

}

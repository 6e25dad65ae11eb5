/*
 * Sets the bottom bar's final visibility around its animation: a hide takes effect when the
 * animation starts, and a show only when it ends.
 */
package com.qihoo.lottery.view;

import android.view.View;
import android.view.animation.Animation;

class VisibilityAnimationListener implements Animation.AnimationListener {
	final BottomMenuBar bar;
	final boolean show;

	VisibilityAnimationListener(BottomMenuBar bar, boolean show) {
		this.bar = bar;
		this.show = show;
	}

	public void onAnimationEnd(Animation animation) {
		if (this.show)
			this.bar.setVisibility(View.VISIBLE);
		else
			this.bar.setVisibility(View.GONE);
	}

	public void onAnimationRepeat(Animation animation) {
	}

	public void onAnimationStart(Animation animation) {
		if (!this.show)
			this.bar.setVisibility(View.GONE);
	}
}

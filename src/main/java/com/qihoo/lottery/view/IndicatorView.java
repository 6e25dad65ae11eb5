/*
 * Shows a row of five indicator images in which only the child at the current index shows the
 * selected drawable.
 */
package com.qihoo.lottery.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.qihoo.lottery.R;

public class IndicatorView extends LinearLayout {

	public IndicatorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(LinearLayout.HORIZONTAL);
		initIndicators(context);
	}

	private void initIndicators(Context context) {
		for (int i = 0; i < 5; i++) {
			addView(new ImageView(context));
		}

		setCurrentIndex(0);
	}

	/**
	 * An index outside 0 to 4 leaves every indicator normal, and the padding is applied again on
	 * each call.
	 */
	public void setCurrentIndex(int index) {
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			ImageView indicator = (ImageView) getChildAt(i);
			indicator.setPadding(10, 0, 10, 0);
			if (i == index) {
				indicator.setImageResource(R.drawable.indicator_selector);
			} else {
				indicator.setImageResource(R.drawable.indicator_normal);
			}
		}
	}
}

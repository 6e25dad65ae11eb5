/*
 * Builds a dialog from its own layout: a title, an optional custom content area and up to two
 * buttons that stay hidden until configured. Both buttons share one click listener built with this
 * dialog. Each setter keeps its button's listener in a package-visible field.
 */
package com.qihoo.lottery.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.qihoo.lottery.R;

public class CustomDialog extends Dialog {
	private TextView title;
	private Button positiveButton;
	private Button negativeButton;
	OnClickListener positiveListener;
	OnClickListener negativeListener;
	private View.OnClickListener buttonClickListener = new DialogButtonListener(this);
	private ImageView icon;
	private FrameLayout customContainer;

	public CustomDialog(Context context) {
		super(context);
		setupViews(context);
	}

	/**
	 * The context must be an Activity, because its window manager supplies the screen size.
	 */
	private final void setupViews(final Context context) {
		getContext().setTheme(R.style.dialog_theme);
		setContentView(R.layout.lottery_custom_dialog);
		final View root = findViewById(R.id.root);
		final DisplayMetrics dm = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay()
				.getMetrics(dm);
		// The width is the shorter screen side less 40 pixels, e.g. 720x1280 gives 680, so the
		// dialog fits in either orientation.
		final int min = Math.min(dm.widthPixels, dm.heightPixels);
		root.getLayoutParams().width = min - 40;

		this.title = (TextView) findViewById(R.id.title);
		this.icon = (ImageView) findViewById(R.id.icon);
		this.customContainer = (FrameLayout) findViewById(R.id.custom);
		this.positiveButton = (Button) findViewById(R.id.button1);
		this.positiveButton.setOnClickListener(this.buttonClickListener);
		// Each button stays hidden until its setter shows it.
		this.positiveButton.setVisibility(View.GONE);
		this.negativeButton = (Button) findViewById(R.id.button2);
		this.negativeButton.setOnClickListener(this.buttonClickListener);
		this.negativeButton.setVisibility(View.GONE);
	}

	public void setCustomLayout(int layoutId) {
		// Inflates the layout into the container and attaches it, so a second call adds another
		// child instead of replacing the first.
		getLayoutInflater().inflate(layoutId, this.customContainer);
	}

	public void setPositiveButton(int txtId, OnClickListener listener) {
		this.positiveButton.setText(txtId);
		this.positiveButton.setVisibility(View.VISIBLE);
		this.positiveListener = listener;
	}

	public void setNegativeButton(int txtId, OnClickListener listener) {
		this.negativeButton.setText(txtId);
		this.negativeButton.setVisibility(View.VISIBLE);
		this.negativeListener = listener;
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Writes into the layout's title view rather than the window title.
	 */
	public void setTitle(int textId) {
		this.title.setText(textId);
	}

	public void setTitle(CharSequence text) {
		this.title.setText(text);
	}
}

/*
 * Builds CustomDialog instances for the update prompt and the exit-and-clear-cache confirmation.
 * Each builder sets the custom layout first and only then looks up views inside it, so
 * setCustomLayout has to come before findViewById.
 */
package com.qihoo.lottery.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.qihoo.lottery.LotteryActivityLight;
import com.qihoo.lottery.R;
import com.qihoo.lottery.data.Prize;
import com.qihoo.lottery.view.CustomDialog;

public class DialogFactory {

	public static final Dialog createUpdateDialog(Activity activity, Prize prize, 
			DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener negativeListener) {
		CustomDialog dialog = new CustomDialog(activity);
		dialog.setCustomLayout(R.layout.lottery_dialog_content);
		// The title joins the new-version string with prize.summary, which parseUpdate fills from
		// versionName. The body shows prize.date, which holds the update_content text.
		String updateTitle = activity.getString(R.string.new_version) + prize.getSummary();
		TextView textView = (TextView) dialog.findViewById(R.id.content);
		textView.setText(prize.date);
		dialog.setTitle(updateTitle);
		dialog.setPositiveButton(R.string.updater, positiveListener);
		dialog.setNegativeButton(R.string.cancel, negativeListener);

		return dialog;
	}

	public static final Dialog createClearCacheDialog( final LotteryActivityLight activity, DialogInterface.OnClickListener dismissListener) {
		CustomDialog dialog = new CustomDialog(activity);
		dialog.setCustomLayout(R.layout.lottery_clear_cache);
		final CheckBox checkBox = (CheckBox) dialog.findViewById(R.id.item_check);
		// Tapping anywhere on the row toggles the checkbox, not only the box itself.
		dialog.findViewById(R.id.clear_item).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				checkBox.setChecked(!checkBox.isChecked());
			}
		});
		dialog.setTitle(R.string.exit_process);
		// OK finishes the activity through ClearCacheListener, and cancel uses the caller's
		// listener.
		dialog.setPositiveButton(R.string.ok, new ClearCacheListener(activity, checkBox));
		dialog.setNegativeButton(R.string.cancel, dismissListener);
		return dialog;
	}
}

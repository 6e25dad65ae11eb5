/*
 * OK-button handler for the exit dialog: it dismisses the dialog, then finishes the activity,
 * passing whether the clear-cache checkbox is ticked.
 */
package com.qihoo.lottery.ui;

import android.content.DialogInterface;
import android.widget.CheckBox;

import com.qihoo.lottery.LotteryActivityLight;

final class ClearCacheListener implements DialogInterface.OnClickListener {
  final LotteryActivityLight activity;
  final CheckBox checkBox;
  
  ClearCacheListener(LotteryActivityLight activity, CheckBox checkBox) {
	this.activity = activity;
	this.checkBox = checkBox;
  }

  public void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
    // The checkbox is read when the button is clicked, not when the listener is built.
    activity.finishAndRun(checkBox.isChecked());
  }
}

/*
 * Runnable that AppUtils.showToast posts to the UI thread. It cancels the shared previous toast
 * and shows a new short one, so rapid calls leave only the latest message visible.
 */
package com.qihoo.lottery.ui;

import android.content.Context;
import android.widget.Toast;

final class ToastRunnable implements Runnable {
	final Context context;
	final int messageResId;
	
	ToastRunnable(Context context, int messageResId) {
		this.context = context;
		this.messageResId = messageResId;
	}
	public void run() {
		if (AppUtils.toast != null) {
			AppUtils.toast.cancel();
		}
		AppUtils.toast = Toast.makeText(context, messageResId, Toast.LENGTH_SHORT);
		AppUtils.toast.show();
		
	}
}

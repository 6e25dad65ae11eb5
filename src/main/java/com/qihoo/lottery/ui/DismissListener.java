/*
 * A button handler that only dismisses its dialog; AppUtils uses it for the exit dialog's cancel.
 */
package com.qihoo.lottery.ui;

import android.content.DialogInterface;

final class DismissListener implements DialogInterface.OnClickListener
{
	public void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
	}

}

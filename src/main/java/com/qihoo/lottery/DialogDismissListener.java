/*
 * Dismiss listener for the prize reminder dialog that resets the activity's updateDialog to null,
 * so a later what=2 message to LotteryHandler can open a new prize dialog.
 */
package com.qihoo.lottery;

import android.content.DialogInterface;

/**
 * @see <一段话功能简述> 优惠提醒弹出框事件
 */
class DialogDismissListener implements DialogInterface.OnDismissListener
{
    final LotteryHandler handler;

    DialogDismissListener(LotteryHandler handler)
    {
        this.handler = handler;
    }

    @Override
    public void onDismiss(DialogInterface dialog)
    {
        handler.activity.updateDialog.dismiss();
        handler.activity.updateDialog = null;
    }
}

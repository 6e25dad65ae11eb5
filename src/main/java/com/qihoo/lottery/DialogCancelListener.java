/*
 * Button listener for the prize reminder dialog that LotteryHandler builds; a click just dismisses
 * the dialog, which then fires DialogDismissListener.
 */
package com.qihoo.lottery;

import android.content.DialogInterface;

/**
 * @see <一段话功能简述> 优惠提醒弹出框取消事件
 */
class DialogCancelListener implements DialogInterface.OnClickListener
{
    final LotteryHandler handler;

    DialogCancelListener(LotteryHandler handler)
    {
        this.handler = handler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
    }
}

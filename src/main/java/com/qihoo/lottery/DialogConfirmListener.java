/*
 * Confirm-button listener for the prize reminder dialog. A click opens the prize's url through
 * AppUtils.openUrl with the handler's activity, then dismisses the dialog, which lets
 * DialogDismissListener clear the activity's dialog reference.
 */
package com.qihoo.lottery;

import android.content.DialogInterface;

import com.qihoo.lottery.data.Prize;
import com.qihoo.lottery.ui.AppUtils;

/**
 * @see <一段话功能简述> 优惠提醒弹出框确认事件
 */
class DialogConfirmListener implements DialogInterface.OnClickListener
{
    final LotteryHandler handler;

    final Prize info;

    DialogConfirmListener(LotteryHandler handler, Prize info)
    {
        this.handler = handler;
        this.info = info;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        AppUtils.openUrl(handler.activity, info.url);
        dialog.dismiss();
    }
}

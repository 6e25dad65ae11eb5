/*
 * Message handler for LotteryActivityLight that turns message codes into UI changes. what=1 shows
 * the menu button. what=2 carries a Prize in obj and opens the reminder dialog with confirm,
 * cancel and dismiss listeners. what=3 carries a page URL in obj and restyles the bottom menu for
 * it. Other codes are ignored.
 */
package com.qihoo.lottery;

import android.os.Handler;
import android.os.Message;

import com.qihoo.lottery.data.Prize;
import com.qihoo.lottery.ui.DialogFactory;

class LotteryHandler extends Handler
{
    final LotteryActivityLight activity;

    LotteryHandler(LotteryActivityLight activity)
    {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg)
    {
        switch (msg.what)
        {
            case 1:// 显示菜单按钮
                activity.setMenuButtonVisible(true);
                break;
            case 2:// 弹出优惠活动提醒框
                Prize prize = (Prize) msg.obj;
                // While a dialog is open, new prizes are ignored; DialogDismissListener clears
                // updateDialog, so at most one shows.
                if (prize != null && activity.updateDialog == null)
                {
                    activity.updateDialog = DialogFactory.createUpdateDialog(activity, prize, new DialogConfirmListener(this, prize), new DialogCancelListener(this));
                    activity.updateDialog.show();
                    activity.updateDialog.setOnDismissListener(new DialogDismissListener(this));
                }
                break;
            case 3:// 监听网页加载消息，改变非首页的底部导航的样式
                // obj must be a String for this code; any other type fails the cast.
                String url = (String) msg.obj;
                activity.bottomMenu.updateStyle(url);
            default:
                break;
        }
    }
}

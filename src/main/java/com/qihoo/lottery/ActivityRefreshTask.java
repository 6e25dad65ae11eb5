/*
 * Runnable that, when run, calls hideSplash on the LotteryActivityLight it was built with, on
 * whichever thread runs it.
 */
package com.qihoo.lottery;

/**
 * @see <一段话功能简述> 隐藏闪屏界面任务线程
 */
class ActivityRefreshTask implements Runnable
{
    final LotteryActivityLight activity;

    ActivityRefreshTask(LotteryActivityLight activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        activity.hideSplash();
    }
}

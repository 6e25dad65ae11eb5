/*
 * Runs the app's exit steps off the UI thread and then ends the process. doInBackground can record
 * a cache-clear count and clear the WebView cache, then flushes statistics counts and schedules
 * the weekly reminder. AsyncTask runs onPostExecute on the main thread only after doInBackground
 * returns, so these writes finish before the process is killed.
 */
package com.qihoo.lottery;

import android.os.AsyncTask;
import android.os.Process;

import com.qihoo.lotter.push.AlarmScheduler;
import com.qihoo.lottery.statistic.StatKeys;
import com.qihoo.lottery.statistic.StatisticsManager;
import com.qihoo.lottery.ui.AppUtils;

/**
 * @see <一段话功能简述> 在后台执行的退出逻辑
 */
class ExitTask extends AsyncTask<Void, Void, Void>
{
    final LotteryActivityLight activity;

    final boolean clearCache;

    ExitTask(LotteryActivityLight activity, boolean clearCache)
    {
        this.activity = activity;
        this.clearCache = clearCache;
    }

    @Override
    protected Void doInBackground(Void... arg0)
    {
        // Only an exit that clears the cache counts that action and clears the web cache.
        if (clearCache)
        {
            StatisticsManager.getInstance().addKeyCount(StatKeys.clearCache, 1);
            AppUtils.clearWebCache(activity);
        }
        StatisticsManager.getInstance().flushCounts(activity);
        AlarmScheduler.scheduleWeeklyRemind(activity);
        return null;
    }

    @Override
    protected void onPostExecute(Void res)
    {
        Process.killProcess(Process.myPid());
    }
}

/*
 * Sets a single wake-up alarm a week ahead whose broadcast comes back to this same receiver, and
 * on delivery posts the weekly warm tip through NoticeNotifier if push is enabled in AppSettings.
 * Scheduling and receiving share nothing but the intent aimed at this class.
 */
package com.qihoo.lotter.push;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.qihoo.lottery.R;
import com.qihoo.lottery.prefs.AppSettings;
import com.qihoo.lottery.ui.NoticeNotifier;

/**
 * @see <一段话功能简述> 每周提醒：退出时设定一周后的闹钟，到时显示温馨提示通知
 */
public class AlarmScheduler extends BroadcastReceiver
{
    /**
     * 7 × 24 × 60 × 60 × 1000 = 604,800,000 ms.
     */
    private static final long WEEK_MILLIS = 7L * 24 * 60 * 60 * 1000;

    /**
     * Sets the reminder one week ahead; the same PendingIntent replaces an earlier alarm.
     */
    public static void scheduleWeeklyRemind(Context context)
    {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, AlarmScheduler.class);
        PendingIntent operation = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // RTC_WAKEUP measures against wall-clock time and wakes the device when the alarm is due.
        alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + WEEK_MILLIS, operation);
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        // Checked at delivery, so switching push off after scheduling still stops the tip.
        if (AppSettings.getInstance().isPushEnabled(context))
        {
            NoticeNotifier.getInstance().init(context);
            NoticeNotifier.getInstance().showWarmTip(context.getString(R.string.weekly_remind));
        }
    }
}

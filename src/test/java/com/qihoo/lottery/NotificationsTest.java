/*
 * Checks the two notifications the app posts: the weekly tip, scheduled and fired through the
 * AlarmManager shadow, and the update notice, whose tap intent is fed back into a new activity.
 * Both tests build the activity first, and its onCreate initialises the notifiers.
 */
package com.qihoo.lottery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

import com.qihoo.lotter.push.AlarmScheduler;
import com.qihoo.lottery.data.Prize;
import com.qihoo.lottery.prefs.AppSettings;
import com.qihoo.lottery.ui.UpdateNotifier;

@RunWith(RobolectricTestRunner.class)
public class NotificationsTest
{
    private final Application app = RuntimeEnvironment.getApplication();

    private final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    /** Sets the weekly alarm and fires it a week on; returns the warm tip, if one was posted. */
    private Notification fireWeeklyRemind()
    {
        // Clears earlier notices so that a null from getNotification(2) means this firing posted
        // nothing.
        notifications.cancelAll();
        AlarmScheduler.scheduleWeeklyRemind(app);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // 7 × 24 × 3600 = 604,800, and times 1000L that gives 604,800,000 ms; the 1000 ms
        // tolerance absorbs the clock moving between scheduling and this check.
        assertEquals(System.currentTimeMillis() + 7 * 24 * 3600 * 1000L, alarms.peekNextScheduledAlarm().triggerAtTime, 1000);
        // fireAlarm sends the alarm's broadcast; idling the looper delivers it to
        // AlarmScheduler.onReceive.
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        ShadowLooper.idleMainLooper();
        return shadowOf(notifications).getNotification(2);
    }

    @Test
    public void weeklyRemindShowsOnlyWhileTheAppIsAwayAndPushIsOn()
    {
        ActivityController<LotteryActivityLight> controller = Robolectric.buildActivity(LotteryActivityLight.class).setup();
        // The activity is still resumed, so no tip is posted.
        assertNull(fireWeeklyRemind());
        // Pausing sets LotteryActivityLight.isActive to false.
        controller.pause();
        Notification tip = fireWeeklyRemind();
        assertEquals(LotteryActivityLight.class.getName(), shadowOf(tip.contentIntent).getSavedIntent().getComponent().getClassName());
        AppSettings.getInstance().setPushEnabled(false);
        // With push off no tip is posted, even while the app is away.
        assertNull(fireWeeklyRemind());
    }

    @Test
    public void updateNotificationOpensTheAppOnItsAddress()
    {
        Robolectric.setupActivity(LotteryActivityLight.class);
        // The notice is built from these three fields and posted under id 1.
        Prize prize = new Prize();
        prize.url = "http://app.lottery.example/recharge";
        prize.date = "新版本";
        prize.title = "1.1.0";
        UpdateNotifier.getInstance().showUpdateNotification(prize);
        Notification notification = shadowOf(notifications).getNotification(1);
        assertNotNull(notification);

        // The saved intent carries the url extra into the new activity's onCreate, which loads it
        // instead of HOME_URL.
        LotteryActivityLight opened = Robolectric.buildActivity(LotteryActivityLight.class, shadowOf(notification.contentIntent).getSavedIntent()).setup().get();
        assertEquals(prize.url, shadowOf(opened.getWebView()).getLastLoadedUrl());
    }
}

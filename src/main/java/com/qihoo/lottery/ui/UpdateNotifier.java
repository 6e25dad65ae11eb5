/*
 * Singleton posting the update notification under id 1, which opens LotteryActivityLight with the
 * update URL as an extra. init has to run first to build the intent and a reusable Notification.
 * showUpdateNotification cancels the previous notification, fills the ticker and texts from the
 * Prize, wraps the intent and posts it.
 */
package com.qihoo.lottery.ui;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.qihoo.lottery.LotteryActivityLight;
import com.qihoo.lottery.R;
import com.qihoo.lottery.data.Prize;

public class UpdateNotifier {
	public static NotificationManager notificationManager = null;
	private Notification notification = null;
	private Intent intent = null;
	private PendingIntent pendingIntent = null;
	private Context context;
	private boolean initialized = false;
	private static UpdateNotifier instance;
	
	private UpdateNotifier() {
		
	}
	
	public static UpdateNotifier getInstance() {
		if (instance == null) {
			instance = new UpdateNotifier();
		}
		return instance;
	}
	
	public void init(Context context) {
		if (!initialized) {
			this.context = context;
			notificationManager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
			intent = new Intent(this.context, LotteryActivityLight.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			notification = new Notification();
			notification.icon = R.drawable.notifiction_ic;
			notification.defaults = Notification.DEFAULT_LIGHTS;
			notification.flags = Notification.FLAG_INSISTENT;
		}
	}

	public void showUpdateNotification(Prize prize) {
		cancel();
		// Ticker and title show prize.date and the text shows prize.title. These are the msg and
		// title fields when the Prize comes from parseSimpleUpdate.
		notification.tickerText = prize.date;
		intent.putExtra("url", prize.url);
		// FLAG_UPDATE_CURRENT makes the existing PendingIntent carry the new "url" extra; without
		// it the earlier extra would be kept.
		pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		notification.setLatestEventInfo(context, prize.date, prize.title, pendingIntent);
		notificationManager.notify(1, notification);
	}

	public void cancel() {
		// Does nothing before init, since the manager is still null.
		if (notificationManager != null) {
			notificationManager.cancel(1);
		}
	}
	
}

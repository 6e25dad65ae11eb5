/*
 * Singleton posting a "warm tip" notification under id 2 that opens LotteryActivityLight. init has
 * to run first: it keeps the context, gets the NotificationManager, and builds the launch intent
 * and a reusable Notification. showWarmTip posts only while the activity is not active, cancelling
 * the previous tip first.
 */
package com.qihoo.lottery.ui;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.qihoo.lottery.LotteryActivityLight;
import com.qihoo.lottery.R;

public class NoticeNotifier {
	public static NotificationManager notificationManager = null;
	private Notification notification = null;
	private Intent intent = null;
	private PendingIntent pendingIntent = null;
	private Context context;
	private boolean initialized = false;
	private static NoticeNotifier instance;
	
	private NoticeNotifier() {
		
	}
	
	public static NoticeNotifier getInstance() {
		if (instance == null) {
			instance = new NoticeNotifier();
		}
		return instance;
	}
	
	public void init(Context context) {
		if (!initialized) {
			this.context = context;
			notificationManager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
			intent = new Intent(this.context, LotteryActivityLight.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// setFlags replaces the flag added just above, so the final value is NEW_TASK combined
			// with CLEAR_TOP.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			notification = new Notification();
			notification.icon = R.drawable.notifiction_ic;
			notification.defaults = Notification.DEFAULT_LIGHTS;
			// Assigning here replaces all other notification flags with FLAG_INSISTENT.
			notification.flags = Notification.FLAG_INSISTENT;
		}
	}
	
	public void showWarmTip(String message) {
      // No tip is posted while the activity is in the foreground.
      if (!LotteryActivityLight.isActive) {
    	  cancel();
    	  // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and refreshes its
    	  // contents.
    	  pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    	  notification.setLatestEventInfo(context, "乐透助手温馨提示", message, pendingIntent);
    	  notificationManager.notify(2, notification);
      }
	}
	
	public void cancel() {
		// Does nothing before init, since the manager is still null.
		if (notificationManager != null) {
			notificationManager.cancel(2);
		}
	}
	
}

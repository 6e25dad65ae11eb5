/*
 * Keeps the push flag in the default SharedPreferences under the app's current version name as the
 * key.
 */
package com.qihoo.lottery.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.qihoo.lottery.prefs.AppSettings;

public class PushPrefs {
	// the flag is stored under the current app version name
	public static final void setPushEnabled(Context context, boolean enabled) {
		PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(AppSettings.getInstance().getVersionName(), enabled).commit();
	}
	
	public static final boolean isPushEnabled(Context context) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		// Because the key is the version name, a new version name reads the default true until it
		// is set again. If AppSettings has not loaded the version, the key is "1.0.0".
		return prefs.getBoolean(AppSettings.getInstance().getVersionName(), true);
	}
}

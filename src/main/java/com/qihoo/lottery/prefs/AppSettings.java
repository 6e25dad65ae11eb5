/*
 * Process-wide singleton caching the push and auto-login flags and the package version.
 * loadSettings reads the flags from the default SharedPreferences under "push_msg" and
 * "auto_login", fills the version from the PackageManager and marks the cache loaded. The setters
 * update the cache and commit to the same keys. They use prefs, which is assigned only in
 * loadSettings, so loadSettings has to run first.
 */
package com.qihoo.lottery.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.webkit.CookieManager;

public class AppSettings {
	private SharedPreferences prefs;
	private boolean pushEnabled;
	private boolean autoLogin;
	private boolean loaded = false;
	/**
	 * These defaults remain if loadVersion is never called or the package lookup fails.
	 */
	private int versionCode = 1;
	private String versionName = "1.0.0";
	private static AppSettings instance;
	
	private AppSettings() {
		
	}
	
	public static AppSettings getInstance() {
		if(instance == null) {
			instance = new AppSettings();
		}
		return instance;
	}
	
	public int getVersionCode() {
		return versionCode;
	}
	
	public void  loadVersion(Context context) {
		try {
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
			versionCode = packageInfo.versionCode;
			versionName = packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// On lookup failure the previous code and name are kept.
			e.printStackTrace();
		}
	}
	
	public String getVersionName() {
		return versionName;
	}
	
	public void loadSettings(Context context) {
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
		pushEnabled = prefs.getBoolean("push_msg", true);
		autoLogin = prefs.getBoolean("auto_login", true);
		loadVersion(context);
		loaded = true;
	}
	
	public void setPushEnabled(boolean enabled) {
		pushEnabled = enabled;
		prefs.edit().putBoolean("push_msg", pushEnabled).commit();
	}
	
	public boolean isPushEnabled(Context context) {
		// Before loadSettings runs, the stored flag is read directly, defaulting to true.
		if(loaded) {
			return pushEnabled;
		}
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("push_msg", true);
	}
	
	public void setAutoLogin(boolean enabled) {
		autoLogin = enabled;
		if(!autoLogin) {
			// Turning auto-login off also removes every WebView cookie, which drops any stored
			// login session.
			CookieManager.getInstance().removeAllCookie();
		}
		prefs.edit().putBoolean("auto_login", enabled).commit();
	}
	
	/**
	 * Returns false until loadSettings has run, since the field starts false.
	 */
	public boolean isAutoLogin() {
		return autoLogin;
	}
	
}

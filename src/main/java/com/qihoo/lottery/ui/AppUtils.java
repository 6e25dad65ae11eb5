/*
 * Static UI helpers for toasts, a one-time launcher shortcut, opening URLs, the exit dialog,
 * recognizing the app's own pages, connectivity checks, a tiled top-bar background and wiping
 * WebView caches. Two pieces of static state are shared: the current Toast, which ToastRunnable
 * replaces, and the lazily built top-bar drawable.
 */
package com.qihoo.lottery.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.webkit.WebIconDatabase;
import android.widget.Toast;

import com.qihoo.lottery.LotteryActivityLight;
import com.qihoo.lottery.R;

import java.io.File;

public class AppUtils {
	
	/**
	 * The last toast shown. ToastRunnable cancels it before showing a new one, so messages replace
	 * each other instead of queueing.
	 */
	static Toast toast = null;
	private static BitmapDrawable topBarBackground;
	
	/**
	 * context has to be an Activity, because the toast is built on its UI thread.
	 */
	public static final void showToast(int messageResId, Context context) {
		ToastRunnable toastRunnable = new ToastRunnable(context, messageResId);
		((Activity)context).runOnUiThread(toastRunnable);
	}
	
	public static final void createShortcut(Context context){
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		// Runs at most once: "app_shortcut" defaults to true and is set to false after the
		// broadcast.
		if(prefs.getBoolean("app_shortcut", true)) {
			Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
			String title = context.getResources().getString(R.string.app_name);
			shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, title);
			try {
				// If the icon lookup fails, the shortcut is still sent, just without an icon.
				BitmapDrawable icon = (BitmapDrawable) context.getPackageManager().getApplicationIcon(
						context.getPackageName());
				shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON, icon.getBitmap());
			} catch( PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			// A false "duplicate" extra asks the launcher not to add a second copy.
			shortcut.putExtra("duplicate", false);
			// The shortcut starts LotteryActivityLight as a launcher MAIN intent, resetting the
			// task if needed.
			Intent shortcutIntent = new Intent(Intent.ACTION_MAIN);
			shortcutIntent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
			shortcutIntent.addFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);  
			shortcutIntent.addCategory(Intent.CATEGORY_LAUNCHER);
			shortcutIntent.setClass(context, LotteryActivityLight.class);
			
			shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
			
			context.sendBroadcast(shortcut);
			prefs.edit().putBoolean("app_shortcut", false).commit();
		}
	}
	
	public static final void openUrl(Context context, String url) {
		Uri data = Uri.parse(url);
		context.startActivity(new Intent(Intent.ACTION_VIEW, data));
	}
	
	public static void showExitDialog(LotteryActivityLight  context, boolean confirm) {
		// Without confirmation, the activity finishes at once with finishAndRun(false). Otherwise
		// the dialog's OK button passes the checkbox state.
		if (!confirm) {
			context.finishAndRun(false);
			return;
		} else {
			DialogFactory.createClearCacheDialog(context, new DismissListener()).show();
		}
	}
	
	public static boolean isAppUrl(String url) {
		if(TextUtils.isEmpty(url)) {
			return false;
		}
		// Exact string equality against a fixed set of pages, so a URL with a query string or any
		// other difference does not match. Null or empty input gives false.
		return "file:///android_asset/local/index.html".equals(url)
				|| "http://app.lottery.example/kaijiang".equals(url)
				|| "http://app.lottery.example/profile/".equals(url)
				|| "http://app.lottery.example/guide/more".equals(url)
				|| "http://app.lottery.example/recharge".equals(url);
	}
	
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		// No active network counts as unavailable.
		return networkInfo != null ? networkInfo.isAvailable() : false;
	}
	
	/**
	 * Decoded once with the first caller's resources and reused by every later caller.
	 */
	public static BitmapDrawable getTopBarBackground(Context context) {
		if(topBarBackground == null) {
			Bitmap bitMap = BitmapFactory.decodeResource(context.getResources(), R.drawable.top_bar_bg);
			topBarBackground = new BitmapDrawable(bitMap);
			topBarBackground.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
			topBarBackground.setDither(true);
		}
		return topBarBackground;
	}
	
	/**
	 * Removes web icons, the cache directory's contents, and the WebView cache database and its
	 * journal. Any exception is printed and the remaining steps are skipped.
	 */
	public static void clearWebCache(Context context) {
		try {
			WebIconDatabase.getInstance().removeAllIcons();
			clearCacheDir(context);
			
			File webviewDB = context.getDatabasePath("webviewCache.db");
			if(webviewDB.exists()) {
				webviewDB.delete();
			}
			File webviewDB_journal = context.getDatabasePath("webviewCache.db-journal");	
			if(webviewDB_journal.exists()) {
				webviewDB_journal.delete();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * A null context does nothing. Subdirectories go to FileUtils.deleteDirectory, and plain files
	 * are deleted directly.
	 */
	private static void clearCacheDir(Context appContext) {
		if(appContext != null) {
			File[] files = appContext.getCacheDir().listFiles();
			for (int i = 0; i < files.length; i++) {
				if(files[i].isDirectory()) {
					FileUtils.deleteDirectory(files[i]);
				} else {
					files[i].delete();
				}
			}

	    }
	}
	
}

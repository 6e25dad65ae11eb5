/*
 * Robolectric tests of the main screen. Each test builds an activity with setupActivity and drives
 * it from outside as the platform would: through the clients and the lotteryApp object the WebView
 * shadow kept, view clicks, sensor events sent to the sensor manager shadow, and main-looper time
 * advanced by idleMainLooper, since posted work runs only then. Robolectric's WebView loads
 * nothing, so page events come from calling the stored clients by hand. Statistics are read
 * through Counts and mostly compared with a value taken just before the action. Two shadows, each
 * enabled per test with @Config, stand in for WebIconDatabase and CookieSyncManager.
 */
package com.qihoo.lottery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Process;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebIconDatabase;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.PopupWindow;

import java.io.File;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowSensor;

import com.qihoo.lotter.push.AlarmScheduler;
import com.qihoo.lottery.prefs.AppSettings;
import com.qihoo.lottery.statistic.RecordColumns;
import com.qihoo.lottery.statistic.StatKeys;
import com.qihoo.lottery.statistic.StatisticsManager;
import com.qihoo.lottery.ui.AppUtils;
import com.qihoo.lottery.view.PopWindowMenu;

@RunWith(RobolectricTestRunner.class)
public class LotteryActivityLightTest
{
    @Test
    public void startLoadsHomePageWithHomeTabAndHidesSplash()
    {
        LotteryActivityLight activity = Robolectric.setupActivity(LotteryActivityLight.class);
        // setupActivity has already run onCreate, so the home page is the last loaded URL.
        assertEquals(LotteryActivityLight.HOME_URL, shadowOf(activity.getWebView()).getLastLoadedUrl());
        assertEquals(View.VISIBLE, activity.bottomMenu.getVisibility());
        assertTrue(activity.findViewById(R.id.bottom_menu_bar_1).isSelected());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.splash).getVisibility());
        // 3 s of looper time passes the 2 s splash delay, so the posted task has run.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(View.GONE, activity.findViewById(R.id.splash).getVisibility());

        // The home-screen shortcut is offered on the first start only.
        Robolectric.setupActivity(LotteryActivityLight.class);
        // The application shadow records every broadcast sent in the test, from both starts;
        // filtering by action leaves only shortcut requests, which must number 1.
        long shortcuts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .filter(intent -> "com.android.launcher.action.INSTALL_SHORTCUT".equals(intent.getAction())).count();
        assertEquals(1, shortcuts);
    }

    @Test
    public void tabsLoadTheirPagesAndTheBarFollowsThePage()
    {
        LotteryActivityLight activity = Robolectric.setupActivity(LotteryActivityLight.class);
        WebView webView = activity.getWebView();
        WebViewClient client = shadowOf(webView).getWebViewClient();
        // Read before the click so that only this click's count is measured.
        int before = Counts.of(StatKeys.tabDraw);

        activity.findViewById(R.id.bottom_menu_bar_2).performClick();
        // The tab click loads its address directly, before any page event.
        String drawUrl = "http://app.lottery.example/kaijiang";
        assertEquals(drawUrl, shadowOf(webView).getLastLoadedUrl());
        assertEquals(before + 1, Counts.of(StatKeys.tabDraw));
        // Called by hand, as no page really loads; the bar and the tab only update on this event.
        client.onPageStarted(webView, drawUrl, null);
        // Lets work the client posted run.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, activity.bottomMenu.getVisibility());
        assertTrue(activity.findViewById(R.id.bottom_menu_bar_2).isSelected());
        assertFalse(activity.findViewById(R.id.bottom_menu_bar_1).isSelected());

        // On a cart page the target goes to the page's script instead.
        activity.loadPage("http://mobile.lottery.example/cart/");
        activity.findViewById(R.id.bottom_menu_bar_3).performClick();
        // The target address reaches the script as a quoted string argument.
        assertEquals("javascript:Q.lottery.actionSaveCartNumber('http://app.lottery.example/profile/');",
                shadowOf(webView).getLastLoadedUrl());

        // A lottery page such as the ssq path hides the bottom bar.
        client.onPageStarted(webView, "http://mobile.lottery.example/ssq/", null);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(View.GONE, activity.bottomMenu.getVisibility());
    }

    @Test
    public void pageShowsMenuButtonWhoseItemsLoadCountAndClose()
    {
        LotteryActivityLight activity = Robolectric.setupActivity(LotteryActivityLight.class);
        // Fetched under the name onCreate registered, and called the way page script would call
        // it.
        LotteryJavascriptInterface page = (LotteryJavascriptInterface) shadowOf(activity.getWebView()).getJavascriptInterface("lotteryApp");
        View menuButton = activity.findViewById(R.id.menu);
        assertEquals(View.GONE, menuButton.getVisibility());
        // Only posts a message; the button shows once the looper idles.
        page.showMenuButton();
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, menuButton.getVisibility());

        menuButton.performClick();
        // The popup the menu button has just opened.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        int before = Counts.of(StatKeys.menuBets);
        // One item click loads the bet list, adds one menuBets count and dismisses the popup.
        popup.getContentView().findViewById(R.id.pop_window_menu_3).performClick();
        assertEquals("http://mobile.lottery.example/profile/betlist/", shadowOf(activity.getWebView()).getLastLoadedUrl());
        assertEquals(before + 1, Counts.of(StatKeys.menuBets));
        assertFalse(popup.isShowing());

        // A page change to the recharge address selects tab 4 once the looper idles.
        page.onPageChanged("http://app.lottery.example/recharge");
        ShadowLooper.idleMainLooper();
        assertTrue(activity.findViewById(R.id.bottom_menu_bar_4).isSelected());
    }

    @Test
    public void pageStartsShakeAndTheNextPageStopsIt()
    {
        // An accelerometer has to exist before startShake builds the detector; without one,
        // startShake only prints the exception.
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        LotteryActivityLight activity = Robolectric.setupActivity(LotteryActivityLight.class);
        WebView webView = activity.getWebView();
        ((LotteryJavascriptInterface) shadowOf(webView).getJavascriptInterface("lotteryApp")).startShake();

        // Samples at 1000, 1600, 2200 and 2800 ms are too slow to count as a shake, so the last
        // URL stays the home page.
        shake(sensors, accelerometer, 1000, 600);
        assertEquals(LotteryActivityLight.HOME_URL, shadowOf(webView).getLastLoadedUrl());
        // At 5000, 5150, 5300 and 5450 ms the swings count, and onShake loads the shake script.
        shake(sensors, accelerometer, 5000, 150);
        assertEquals("javascript:Q.lottery.shake()", shadowOf(webView).getLastLoadedUrl());

        // A page start stops the shake; loadPage then sets the last URL back to home, so the burst
        // below would show the script if the detector were still listening.
        shadowOf(webView).getWebViewClient().onPageStarted(webView, LotteryActivityLight.HOME_URL, null);
        activity.loadPage(LotteryActivityLight.HOME_URL);
        shake(sensors, accelerometer, 9000, 150);
        assertEquals(LotteryActivityLight.HOME_URL, shadowOf(webView).getLastLoadedUrl());
    }

    /** A first sample, then three more stepMillis apart, whose axis sums swing by 30. */
    static void shake(SensorManager sensors, Sensor accelerometer, long startMillis, long stepMillis)
    {
        // x alternates 0, 30, 0, 30 (i % 2 * 30); timestamps are in nanoseconds, so step 3 of the
        // 5000/150 burst is 5450 ms, or 5,450,000,000 ns.
        for (int i = 0; i < 4; i++)
        {
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
                    .setTimestamp((startMillis + i * stepMillis) * 1000000L).setValues(new float[] {i % 2 * 30, 0, 0}).build());
        }
    }

    @Test
    public void progressTitleAndRefresh()
    {
        LotteryActivityLight activity = Robolectric.setupActivity(LotteryActivityLight.class);
        WebView webView = activity.getWebView();
        WebChromeClient chrome = shadowOf(webView).getWebChromeClient();
        // 2 and 98 count as loading: progress bar shown, refresh hidden.
        for (int progress : new int[] {2, 98})
        {
            chrome.onProgressChanged(webView, progress);
            assertEquals(View.VISIBLE, activity.progressBar.getVisibility());
            assertEquals(View.GONE, activity.refreshButton.getVisibility());
        }
        // 0, 1, 99 and 100 count as idle; together with the loop above, this pins the loading
        // range to 2 through 98 at both edges.
        for (int progress : new int[] {0, 1, 99, 100})
        {
            chrome.onProgressChanged(webView, progress);
            assertEquals(View.GONE, activity.progressBar.getVisibility());
            assertEquals(View.VISIBLE, activity.refreshButton.getVisibility());
        }
        // The received title goes straight to the top bar.
        chrome.onReceivedTitle(webView, "全国开奖");
        assertEquals("全国开奖", activity.titleView.getText().toString());

        int before = Counts.of(StatKeys.refresh);
        activity.refreshButton.performClick();
        // One click gives one reload and one refresh count.
        assertEquals(1, shadowOf(webView).getReloadInvocations());
        assertEquals(before + 1, Counts.of(StatKeys.refresh));
    }

    @Test
    public void failedLoadShowsErrorPageOnceWhoseTopRightOpensSettings()
    {
        LotteryActivityLight activity = Robolectric.setupActivity(LotteryActivityLight.class);
        WebView webView = activity.getWebView();
        WebViewClient client = shadowOf(webView).getWebViewClient();
        View errorPage = activity.findViewById(R.id.error_page);
        // An error alone changes nothing on screen; the error page waits for the load to finish.
        client.onReceivedError(webView, -2, "offline", "http://app.lottery.example/kaijiang");
        assertEquals(View.GONE, errorPage.getVisibility());
        client.onPageFinished(webView, "http://app.lottery.example/kaijiang");
        assertEquals(View.VISIBLE, errorPage.getVisibility());
        ShadowLooper.idleMainLooper();

        // Touches are placed by fraction of the page: (1/4, 1/6) lies too far left and (3/4, 1/2)
        // too low, so neither is in the top-right area, while (3/4, 1/6) is in it.
        int width = errorPage.getWidth();
        int height = errorPage.getHeight();
        errorPage.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, width / 4, height / 6, 0));
        errorPage.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, width * 3 / 4, height / 2, 0));
        // Neither of the first two touches started an activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
        errorPage.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, width * 3 / 4, height / 6, 0));
        // The third touch opens an activity in the system settings package.
        assertEquals("com.android.settings", shadowOf(activity).getNextStartedActivity().getComponent().getPackageName());

        // A new page start hides the error page, and a finish with no new error keeps it hidden,
        // so each failure shows once.
        client.onPageStarted(webView, LotteryActivityLight.HOME_URL, null);
        assertEquals(View.GONE, errorPage.getVisibility());
        client.onPageFinished(webView, LotteryActivityLight.HOME_URL);
        assertEquals(View.GONE, errorPage.getVisibility());
    }

    @Test
    public void backGoesBackThenTheExitDialogsCancelOnlyCloses()
    {
        LotteryActivityLight activity = Robolectric.setupActivity(LotteryActivityLight.class);
        // The WebView shadow answers canGoBack with this value.
        shadowOf(activity.getWebView()).setCanGoBack(true);
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(1, shadowOf(activity.getWebView()).getGoBackInvocations());
        // With history, back steps back and opens no dialog.
        assertNull(ShadowDialog.getLatestDialog());

        shadowOf(activity.getWebView()).setCanGoBack(false);
        // Without history, back opens the exit dialog.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // button2 cancels: the dialog closes and the activity keeps running.
        dialog.findViewById(R.id.button2).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
    }

    /** Robolectric has no WebView provider, so the host's WebIconDatabase is given here. */
    @Implements(WebIconDatabase.class)
    public static class ShadowWebIconDatabase
    {
        /**
         * Each call returns a new WebIconDatabase whose methods do nothing, so any use of it on
         * the exit path has no effect.
         */
        @Implementation
        protected static WebIconDatabase getInstance()
        {
            return new WebIconDatabase()
            {
                public void open(String path) {}
                public void close() {}
                public void removeAllIcons() {}
                public void requestIconForPageUrl(String url, IconListener listener) {}
                public void bulkRequestIconForPageUrl(ContentResolver cr, String where, IconListener listener) {}
                public void retainIconForPageUrl(String url) {}
                public void releaseIconForPageUrl(String url) {}
            };
        }
    }

    @Test
    @Config(shadows = ShadowWebIconDatabase.class)
    public void exitCountsAndClearsTheCacheOnlyWhenCheckedThenFlushesSetsTheReminderAndEnds() throws Exception
    {
        // AsyncTasks run inline when executed, so ExitTask finishes inside the confirm click.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Two rounds, with and without the clear-cache item, each on a fresh activity.
        for (boolean clear : new boolean[] {true, false})
        {
            LotteryActivityLight activity = Robolectric.setupActivity(LotteryActivityLight.class);
            // A file in a cache subfolder; whether the subfolder survives shows whether the cache
            // was cleared.
            File cached = new File(activity.getCacheDir(), "pages/page.html");
            cached.getParentFile().mkdirs();
            cached.createNewFile();
            // Pending counts are written out and the provider is emptied, so the rows checked
            // later come from this round's exit only.
            StatisticsManager.getInstance().flushCounts(activity);
            activity.getContentResolver().delete(RecordColumns.contentUri, null, null);
            // Leaves a count pending for the exit to flush.
            activity.findViewById(R.id.refresh).performClick();
            // Opens the exit dialog directly instead of through the back key.
            AppUtils.showExitDialog(activity, true);
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (clear)
            {
                // The clear item is ticked only in the first round.
                dialog.findViewById(R.id.clear_item).performClick();
            }
            // button1 confirms the exit.
            dialog.findViewById(R.id.button1).performClick();
            ShadowLooper.idleMainLooper();

            // The subfolder is gone exactly when clearing was chosen.
            assertEquals(clear, !cached.getParentFile().exists());
            // Absolute counts work here because the provider was emptied: 1 with clearing, 0
            // without.
            assertEquals(clear ? 1 : 0, Counts.of(StatKeys.clearCache));
            Cursor flushed = activity.getContentResolver().query(RecordColumns.contentUri, new String[] {"actionname"}, "actionname=?", new String[] {"100006"}, null);
            // One row under that action name after the exit's flush.
            assertEquals(1, flushed.getCount());
            AlarmManager alarms = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
            // The next alarm's PendingIntent targets AlarmScheduler, so the exit set the weekly
            // reminder.
            assertEquals(AlarmScheduler.class.getName(), shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent().getComponent().getClassName());
            assertTrue(activity.isFinishing());
            // ShadowProcess records the kill instead of ending the test process.
            assertTrue(ShadowProcess.wasKilled(Process.myPid()));
            // Cleared so that the second round checks only its own kill.
            ShadowProcess.clearKilledProcesses();
        }
    }

    /** Counts the cookie syncs, which Robolectric's CookieSyncManager doesn't record. */
    @Implements(CookieSyncManager.class)
    public static class ShadowCountingCookieSyncManager
    {
        /**
         * One shared object, so createInstance and getInstance return the same CookieSyncManager.
         */
        static CookieSyncManager instance;

        /**
         * Static and never reset by the shadow itself; the test zeroes it before counting.
         */
        static int syncs;

        @Implementation
        protected static CookieSyncManager createInstance(Context context)
        {
            // The context is ignored; the shared object is made on first use.
            return getInstance();
        }

        @Implementation
        protected static CookieSyncManager getInstance()
        {
            if (instance == null)
            {
                instance = Shadow.newInstanceOf(CookieSyncManager.class);
            }
            return instance;
        }

        @Implementation
        protected void sync()
        {
            // Only sync is counted; the other sync calls below do nothing.
            syncs++;
        }

        @Implementation
        protected void resetSync() {}

        @Implementation
        protected void startSync() {}

        @Implementation
        protected void stopSync() {}
    }

    @Test
    @Config(shadows = ShadowCountingCookieSyncManager.class)
    public void autoLoginSyncsCookiesUntilTurnedOff()
    {
        LotteryActivityLight activity = Robolectric.setupActivity(LotteryActivityLight.class);
        WebView webView = activity.getWebView();
        // Zeroed after setup so that syncs made during start aren't counted.
        ShadowCountingCookieSyncManager.syncs = 0;
        // A finished load (progress 100) syncs cookies once while auto-login is on.
        shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 100);
        assertEquals(1, ShadowCountingCookieSyncManager.syncs);

        CookieManager.getInstance().setCookie("http://app.lottery.example/", "Q=1");
        // Turning auto-login off drops stored cookies, as the null read shows, and stops later
        // syncs, so the count stays 1.
        AppSettings.getInstance().setAutoLogin(false);
        assertNull(CookieManager.getInstance().getCookie("http://app.lottery.example/"));
        shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 100);
        assertEquals(1, ShadowCountingCookieSyncManager.syncs);
    }

    @Test
    public void playAndPrizeItemsCarryTheLotteryPagesPath()
    {
        LotteryActivityLight activity = Robolectric.setupActivity(LotteryActivityLight.class);
        // Makes the ssq lottery page current.
        activity.loadPage("http://mobile.lottery.example/ssq/");
        // A separate menu instance works too: the item builds the play guide address from the
        // current page's path, ending in the lotname and type parameters for ssq.
        new PopWindowMenu(activity).findViewById(R.id.pop_window_menu_4).performClick();
        assertEquals("http://mobile.lottery.example/guide/ssqplay?lotname=ssq&type=1", shadowOf(activity.getWebView()).getLastLoadedUrl());
    }
}

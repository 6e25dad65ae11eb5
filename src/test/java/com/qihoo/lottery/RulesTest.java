/*
 * Checks single rules of the app's statistics, upload, proxy, update and shake code by calling
 * those classes directly in Robolectric. Tests that could send requests open a PortServer, so any
 * request lands there and can be counted. Shadows of ConnectivityManager and SensorManager supply
 * the network and sensor state each test needs.
 */
package com.qihoo.lottery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.apache.http.HttpHost;
import org.apache.http.conn.params.ConnRoutePNames;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSensor;

import com.qihoo.lottery.device.DataReporter;
import com.qihoo.lottery.network.ProxyHelper;
import com.qihoo.lottery.network.UploadScheduler;
import com.qihoo.lottery.network.Uploader;
import com.qihoo.lottery.statistic.StatisticsManager;
import com.qihoo.lottery.ui.UpdateParser;

@RunWith(RobolectricTestRunner.class)
public class RulesTest
{
    private final Application app = RuntimeEnvironment.getApplication();

    private final ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);

    @Test
    public void hipEntriesSplitPast1600Characters()
    {
        // Keys "910000" to "910199" are each counted once, giving 200 entries such as 910000-1.
        // Together they are well past 1600 characters, so the reporter must split them into
        // exactly two requests.
        for (int key = 0; key < 200; key++)
        {
            StatisticsManager.getInstance().addCount("9" + (10000 + key), 1);
        }
        List requests = new DataReporter(app).getPendingRequests();
        assertEquals(2, requests.size());
        assertTrue(((String) requests.get(0)).startsWith("http://stats.example/cp/app.html?urv=1&urt=hipt&"));
    }

    @Test
    public void nextUploadIsTheLastRunRoundedDownToThePeriodPlusOne() throws Exception
    {
        // 90000000 ms is 25 h after the epoch. The expected 172800000 ms is 48 h, which a one-day
        // period gives: 25 h rounds down to 24 h, and one more day is added.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putLong("PeriodicTask_UXDATA_REPORTOR_LAST_RUN_TIME", 90000000L).commit();
        DataReporter reporter = new DataReporter(app);
        // getNextDelay gives an absolute time in epoch milliseconds, not a span, as the scheduler
        // test shows by setting it from System.currentTimeMillis().
        assertEquals(172800000L, reporter.getNextDelay());

        // Offline nothing is sent, and the run time is still saved.
        try (PortServer server = new PortServer())
        {
            StatisticsManager.getInstance().addCount("100006", 1);
            // With no active network the app must see itself as offline. The open PortServer would
            // record any request that still went out.
            shadowOf(connectivity).setActiveNetworkInfo(null);
            assertFalse(reporter.upload());
            assertTrue(server.requests.isEmpty());
            // A later next time shows the last-run time was rewritten to now, even though nothing
            // was sent.
            assertTrue(reporter.getNextDelay() > 172800000L);
        }
    }

    @Test
    public void afterASuccessTheNextUploadWaitsForGetNextDelayAndAtLeast10Seconds()
    {
        // This runs AsyncTask background work on the calling thread, so each upload finishes
        // inside the idleMainLooper call that triggers it.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        long[] uploads = {0};
        long[] nextDelay = {0};
        UploadScheduler.getInstance().start("test", new Uploader()
        {
            public boolean upload()
            {
                uploads[0]++;
                return true;
            }

            public long getNextDelay()
            {
                return nextDelay[0];
            }
        }, app);
        // Ten seconds of looper time are enough for the first upload, which returns true.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertEquals(1, uploads[0]);
        // A next time already past still waits 10 s.
        ShadowLooper.idleMainLooper(9, TimeUnit.SECONDS);
        assertEquals(1, uploads[0]);
        // The next time is moved an hour ahead before the second upload runs. After that upload
        // the scheduler waits for it: no upload at 3000 s, a third by 3600 s.
        nextDelay[0] = System.currentTimeMillis() + 3600000L;
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(2, uploads[0]);
        ShadowLooper.idleMainLooper(3000, TimeUnit.SECONDS);
        assertEquals(2, uploads[0]);
        ShadowLooper.idleMainLooper(600, TimeUnit.SECONDS);
        assertEquals(3, uploads[0]);
    }

    @Test
    public void aWapApnPutsItsProxyOnTheRequest()
    {
        // Each row holds an APN name, given as the mobile network's extra info, and the proxy host
        // expected on the request. A null host means no DEFAULT_PROXY parameter is set.
        String[][] apns = {{"cmwap", "10.0.0.172"}, {"ctwap", "10.0.0.200"}, {"cmnet", null}};
        for (String[] apn : apns)
        {
            NetworkInfo network = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, true);
            shadowOf(network).setExtraInfo(apn[0]);
            shadowOf(connectivity).setActiveNetworkInfo(network);
            HttpHost proxy = (HttpHost) ProxyHelper.createGet(app, "http://stats.example/cp/app.html").getParams().getParameter(ConnRoutePNames.DEFAULT_PROXY);
            assertEquals(apn[1], proxy == null ? null : proxy.getHostName());
        }
    }

    @Test
    public void anUpdateIsReadOnlyAboveTheAppsVersionAndBrokenJsonGivesNull()
    {
        String offer = "{\"version\": %d, \"versionName\": \"1.1.0\", \"apk\": \"http://a/b.apk\", \"update_content\": \"c\"}";
        // The upload query in UpdateAndUploadTest shows the app's version code is 1. So version 2
        // is read and an equal version 1 is not.
        assertTrue(UpdateParser.parseUpdate(String.format(offer, 2)).read);
        assertFalse(UpdateParser.parseUpdate(String.format(offer, 1)).read);
        // Truncated JSON gives null instead of an exception.
        assertNull(UpdateParser.parseUpdate("{\"version\": 2"));
    }

    @Test
    public void aSecondShakeWithinASecondDoesNotCallBack()
    {
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        int[] shakes = {0};
        new ShakeDetector(app).setListener(() -> shakes[0]++);
        // The three calls differ only in their third argument: 1000, 1600 and 3000. The second
        // call, 600 after the first, falls inside the one-second window the test's name gives. The
        // third comes 2000 after the first and counts.
        LotteryActivityLightTest.shake(sensors, accelerometer, 1000, 150);
        LotteryActivityLightTest.shake(sensors, accelerometer, 1600, 150);
        assertEquals(1, shakes[0]);
        LotteryActivityLightTest.shake(sensors, accelerometer, 3000, 150);
        assertEquals(2, shakes[0]);
    }
}

/*
 * Runs LotteryActivityLight end to end against a PortServer that @Before opens and @After closes,
 * so each test owns ports 80 and 443. AsyncTask work runs inline, so advancing the main looper
 * drives scheduled update checks and statistics uploads. What the server sees in its requests and
 * what the UI then shows are the results the tests check.
 */
package com.qihoo.lottery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.util.Base64;
import android.widget.TextView;

import java.net.URI;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import com.qihoo.lottery.statistic.StatKeys;

@RunWith(RobolectricTestRunner.class)
public class UpdateAndUploadTest
{
    private PortServer server;

    @Before
    public void startServer() throws Exception
    {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        server = new PortServer();
    }

    @After
    public void stopServer()
    {
        server.close();
    }

    static byte[] versionFile(int version) throws Exception
    {
        // The body is encoded in GBK. The dialog text check below only passes if the app decodes
        // the Chinese update_content with that charset.
        return ("{\"version\": " + version + ", \"versionName\": \"1.1.0\", \"apk\": \"http://portal.lottery.example/a.apk\","
                + " \"update_content\": \"修复已知问题\"}").getBytes("GBK");
    }

    @Test
    public void newerVersionOpensOneUpdateDialogWhoseButtonOpensTheApk() throws Exception
    {
        // Version 1 equals the app's own version code, so the first check must not open a dialog.
        server.body = versionFile(1);
        LotteryActivityLight activity = Robolectric.setupActivity(LotteryActivityLight.class);
        ShadowLooper.idleMainLooper(20, TimeUnit.SECONDS);
        assertTrue(server.requests.contains(URI.create("https://portal.lottery.example/news/app/apk-version.html")));
        assertNull(ShadowDialog.getLatestDialog());

        // A failed check still sets the next one 6 h on.
        server.status = 500;
        ShadowLooper.idleMainLooper(6, TimeUnit.HOURS);
        server.status = 200;
        server.body = versionFile(2);
        ShadowLooper.idleMainLooper(6, TimeUnit.HOURS);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("发现新版本：1.1.0", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        assertEquals("修复已知问题", ((TextView) dialog.findViewById(R.id.content)).getText().toString());
        // Six more hours bring another check that still offers version 2, yet only one dialog is
        // ever shown.
        ShadowLooper.idleMainLooper(6, TimeUnit.HOURS);
        assertEquals(1, ShadowDialog.getShownDialogs().size());

        dialog.findViewById(R.id.button1).performClick();
        // The apk address from the JSON is opened as the data of a started activity, and the click
        // also dismisses the dialog.
        assertEquals("http://portal.lottery.example/a.apk", shadowOf(activity).getNextStartedActivity().getDataString());
        assertFalse(dialog.isShowing());
    }

    private long uploads()
    {
        // Only statistics uploads count here; the update checks to apk-version.html are filtered
        // out by path.
        return server.requests.stream().filter(uri -> uri.getPath().equals("/cp/app.html")).count();
    }

    @Test
    public void countsReachTheServerAndAreClearedOnlyOn200() throws Exception
    {
        LotteryActivityLight activity = Robolectric.setupActivity(LotteryActivityLight.class);
        activity.findViewById(R.id.refresh).performClick();
        // Offering version 1 keeps an update dialog from opening during this test.
        server.body = versionFile(1);
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        // Taking the first request assumes the upload reaches the server before any update check
        // in these ten seconds.
        URI upload = server.requests.get(0);
        assertEquals("/cp/app.html", upload.getPath());
        String query = upload.getRawQuery();
        assertTrue(query, query.startsWith("urv=1&urt=hipt&vern=1.0.0&verc=1&plat=360lottery&"));
        Calendar today = Calendar.getInstance();
        // Calendar.MONTH is zero-based, hence +1. For example, 5 March gives date-0305,100006-1
        // for one refresh click.
        String hip = String.format("date-%02d%02d,100006-1", today.get(Calendar.MONTH) + 1, today.get(Calendar.DAY_OF_MONTH));
        assertEquals(hip, new String(Base64.decode(query.substring(query.indexOf("&hip=") + 5), Base64.URL_SAFE), "UTF-8"));
        assertEquals(0, Counts.of(StatKeys.refresh));

        // A failed upload keeps the records and tries again an hour later.
        activity.findViewById(R.id.refresh).performClick();
        server.status = 500;
        long uploads = uploads();
        // Steps one minute at a time until a new upload arrives. The two-day cap stops the loop;
        // if no upload comes, the assertions below fail.
        for (int minute = 0; uploads() == uploads && minute < 2 * 24 * 60; minute++)
        {
            ShadowLooper.idleMainLooper(1, TimeUnit.MINUTES);
        }
        assertEquals(1, Counts.of(StatKeys.refresh));
        // At 59 minutes after the failed attempt there is no retry yet; at the full hour there is
        // one more.
        ShadowLooper.idleMainLooper(59, TimeUnit.MINUTES);
        assertEquals(uploads + 1, uploads());
        ShadowLooper.idleMainLooper(1, TimeUnit.MINUTES);
        assertEquals(uploads + 2, uploads());
    }
}

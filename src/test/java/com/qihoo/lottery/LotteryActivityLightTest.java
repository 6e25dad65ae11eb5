package com.qihoo.lottery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.PopupWindow;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;

import com.qihoo.lottery.statistic.StatKeys;

@RunWith(RobolectricTestRunner.class)
public class LotteryActivityLightTest
{
    @Test
    public void startLoadsHomePageWithHomeTabAndHidesSplash()
    {
        LotteryActivityLight activity = Robolectric.setupActivity(LotteryActivityLight.class);
        assertEquals(LotteryActivityLight.HOME_URL, shadowOf(activity.getWebView()).getLastLoadedUrl());
        assertEquals(View.VISIBLE, activity.bottomMenu.getVisibility());
        assertTrue(activity.findViewById(R.id.bottom_menu_bar_1).isSelected());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.splash).getVisibility());
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(View.GONE, activity.findViewById(R.id.splash).getVisibility());

        // The home-screen shortcut is offered on the first start only.
        Robolectric.setupActivity(LotteryActivityLight.class);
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
        int before = Counts.of(StatKeys.menuItem2);

        activity.findViewById(R.id.bottom_menu_bar_2).performClick();
        String drawUrl = "http://app.lottery.example/kaijiang";
        assertEquals(drawUrl, shadowOf(webView).getLastLoadedUrl());
        assertEquals(before + 1, Counts.of(StatKeys.menuItem2));
        client.onPageStarted(webView, drawUrl, null);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, activity.bottomMenu.getVisibility());
        assertTrue(activity.findViewById(R.id.bottom_menu_bar_2).isSelected());
        assertFalse(activity.findViewById(R.id.bottom_menu_bar_1).isSelected());

        // On a cart page the target goes to the page's script instead.
        activity.loadPage("http://mobile.lottery.example/cart/");
        activity.findViewById(R.id.bottom_menu_bar_3).performClick();
        assertEquals("javascript:Q.lottery.actionSaveCartNumber('http://app.lottery.example/profile/');",
                shadowOf(webView).getLastLoadedUrl());

        client.onPageStarted(webView, "http://mobile.lottery.example/ssq/", null);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(View.GONE, activity.bottomMenu.getVisibility());
    }

    @Test
    public void pageShowsMenuButtonWhoseItemsLoadCountAndClose()
    {
        LotteryActivityLight activity = Robolectric.setupActivity(LotteryActivityLight.class);
        LotteryJavascriptInterface page = (LotteryJavascriptInterface) shadowOf(activity.getWebView()).getJavascriptInterface("lotteryApp");
        View menuButton = activity.findViewById(R.id.menu);
        assertEquals(View.GONE, menuButton.getVisibility());
        page.showMenuButton();
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, menuButton.getVisibility());

        menuButton.performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        int before = Counts.of(StatKeys.actionKey5);
        popup.getContentView().findViewById(R.id.pop_window_menu_3).performClick();
        assertEquals("http://mobile.lottery.example/profile/betlist/", shadowOf(activity.getWebView()).getLastLoadedUrl());
        assertEquals(before + 1, Counts.of(StatKeys.actionKey5));
        assertFalse(popup.isShowing());

        page.onPageChanged("http://app.lottery.example/recharge");
        ShadowLooper.idleMainLooper();
        assertTrue(activity.findViewById(R.id.bottom_menu_bar_4).isSelected());
    }

    @Test
    public void pageStartsShakeAndTheNextPageStopsIt()
    {
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        LotteryActivityLight activity = Robolectric.setupActivity(LotteryActivityLight.class);
        WebView webView = activity.getWebView();
        ((LotteryJavascriptInterface) shadowOf(webView).getJavascriptInterface("lotteryApp")).startShake();

        shake(sensors, accelerometer, 1000, 600);
        assertEquals(LotteryActivityLight.HOME_URL, shadowOf(webView).getLastLoadedUrl());
        shake(sensors, accelerometer, 5000, 150);
        assertEquals("javascript:Q.lottery.shake()", shadowOf(webView).getLastLoadedUrl());

        shadowOf(webView).getWebViewClient().onPageStarted(webView, LotteryActivityLight.HOME_URL, null);
        activity.loadPage(LotteryActivityLight.HOME_URL);
        shake(sensors, accelerometer, 9000, 150);
        assertEquals(LotteryActivityLight.HOME_URL, shadowOf(webView).getLastLoadedUrl());
    }

    /** A first sample, then three more stepMillis apart, whose axis sums swing by 30. */
    static void shake(SensorManager sensors, Sensor accelerometer, long startMillis, long stepMillis)
    {
        for (int i = 0; i < 4; i++)
        {
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
                    .setTimestamp((startMillis + i * stepMillis) * 1000000L).setValues(new float[] {i % 2 * 30, 0, 0}).build());
        }
    }
}

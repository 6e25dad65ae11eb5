package com.qihoo.lottery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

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
}

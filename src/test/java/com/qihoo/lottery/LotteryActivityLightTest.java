package com.qihoo.lottery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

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
}

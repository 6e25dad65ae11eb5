/*
 * Touch listener that opens the system settings screen when a finger is lifted in the view's
 * top-right area, meaning the right half and the top third. The area is measured from the view's
 * size on the first touch and cached in the activity. Every event is consumed.
 */
package com.qihoo.lottery;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;

/**
 * @see <一段话功能简述> 跳转到系统设置界面/需要
 */
class SettingsTouchListener implements View.OnTouchListener
{
    final LotteryActivityLight activity;

    SettingsTouchListener(LotteryActivityLight activity)
    {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        int x = (int) event.getX();
        int y = (int) event.getY();
        // A topAreaHeight of 0 means the area is not measured yet; for example, a 720x1280 view
        // gives rightAreaStart 360 and topAreaHeight 426.
        if (activity.topAreaHeight == 0)
        {
            activity.topAreaHeight = v.getHeight() / 3;
            activity.rightAreaStart = v.getWidth() / 2;
        }
        if (x >= activity.rightAreaStart && y <= activity.topAreaHeight)
        {
            if (event.getAction() == MotionEvent.ACTION_UP)
            {
                try
                {
                    // ICE_CREAM_SANDWICH and later open the main settings screen; older versions
                    // open the wireless settings screen.
                    String className = Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH ? "com.android.settings.Settings" : "com.android.settings.WirelessSettings";
                    Intent intent = new Intent("/");
                    intent.setComponent(new ComponentName("com.android.settings", className));
                    intent.setAction(Intent.ACTION_VIEW);
                    activity.startActivity(intent);
                }
                catch (SecurityException e)
                {
                    e.printStackTrace();
                }
            }
        }
        return true;
    }
}

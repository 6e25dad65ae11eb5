/*
 * Gives page scripts three calls on the activity it holds.
 */
package com.qihoo.lottery;

import android.webkit.JavascriptInterface;

/**
 * @see <一段话功能简述> 网页调用的接口（window.lotteryApp），调用来自非UI线程，经LotteryHandler转到UI线程
 */
class LotteryJavascriptInterface
{
    final LotteryActivityLight activity;

    LotteryJavascriptInterface(LotteryActivityLight activity)
    {
        this.activity = activity;
    }

    @JavascriptInterface
    public void showMenuButton()
    {
        // What messages 1 and 3 do is decided by LotteryHandler; message 3 carries the page URL as
        // its obj.
        activity.getUiHandler().sendEmptyMessage(1);
    }

    @JavascriptInterface
    public void onPageChanged(String url)
    {
        activity.getUiHandler().obtainMessage(3, url).sendToTarget();
    }

    @JavascriptInterface
    public void startShake()
    {
        // Calls the activity directly, on whichever thread the page's call arrives.
        activity.startShake();
    }
}

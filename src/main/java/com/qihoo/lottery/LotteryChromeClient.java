/*
 * Chrome client that shows page-load progress in the activity's toolbar and, when auto login is
 * on, keeps the cookie sync in step with loading. Progress strictly between 1 and 99 shows the
 * progress bar in place of the refresh button, while 0, 1, 99 and 100 show the refresh button.
 * With auto login, progress 0 resets the cookie sync and 100 syncs it.
 */
package com.qihoo.lottery;

import android.view.View;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.qihoo.lottery.prefs.AppSettings;

/**
 * @see <一段话功能简述> WebView辅助
 */
class LotteryChromeClient extends WebChromeClient
{
    final LotteryActivityLight activity;

    LotteryChromeClient(LotteryActivityLight activity)
    {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int progress)
    {
        if (progress == 0 && AppSettings.getInstance().isAutoLogin())
        {
            CookieSyncManager.getInstance().resetSync();
        }
        if (progress > 1 && progress < 99)
        {
            activity.refreshButton.setVisibility(View.GONE);
            activity.progressBar.setVisibility(View.VISIBLE);
        }
        else
        {
            activity.refreshButton.setVisibility(View.VISIBLE);
            activity.progressBar.setVisibility(View.GONE);
        }
        if (progress == 100 && AppSettings.getInstance().isAutoLogin())
        {
            CookieSyncManager.getInstance().sync();
        }
    }

    @Override
    public void onReceivedTitle(WebView view, String title)
    {
        activity.titleView.setText(title);
    }
}

/*
 * WebView client that drives LotteryActivityLight's chrome around each page load. onPageStarted
 * resets the page state: it hides the menu button, shows the bottom menu only for app URLs, hides
 * the error page, stops shake handling and, with auto login, starts cookie sync. onReceivedError
 * blanks the page and marks the load failed. onPageFinished then shows the error page and stops
 * cookie sync.
 */
package com.qihoo.lottery;

import android.graphics.Bitmap;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.qihoo.lottery.prefs.AppSettings;
import com.qihoo.lottery.ui.AppUtils;

/**
 * @see <一段话功能简述> WebView辅助器
 */
class LotteryWebViewClient extends WebViewClient
{
    final LotteryActivityLight activity;

    LotteryWebViewClient(LotteryActivityLight activity)
    {
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView view, String url)
    {
        super.onPageFinished(view, url);
        // loadFailed is set by onReceivedError, so the error page shows once, after the failed load
        // finishes. The flag is then cleared so later loads don't show it.
        if (activity.loadFailed)
        {
            activity.showErrorPage(activity.loadFailed);
            activity.loadFailed = false;
        }
        if (AppSettings.getInstance().isAutoLogin())
        {
            CookieSyncManager.getInstance().stopSync();
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon)
    {
        activity.setMenuButtonVisible(false);
        super.onPageStarted(view, url, favicon);
        if (AppUtils.isAppUrl(url))
        {
            activity.bottomMenu.setVisible(true);
            activity.bottomMenu.updateStyle(url);
        }
        else
        {
            activity.bottomMenu.setVisible(false);
        }
        activity.showErrorPage(false);
        activity.stopShake();
        if (AppSettings.getInstance().isAutoLogin())
        {
            CookieSyncManager.getInstance().startSync();
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
    {
        // Clears the body of whatever the view shows through a javascript: URL, leaving a blank
        // page behind the activity's error page.
        view.loadUrl("javascript:document.body.innerHTML=null");
        activity.loadFailed = true;
        activity.bottomMenu.setVisible(true);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url)
    {
        activity.setMenuButtonVisible(false);
        // Loading the URL in this view and returning true keeps every followed link inside this
        // WebView.
        view.loadUrl(url);
        return true;
    }
}

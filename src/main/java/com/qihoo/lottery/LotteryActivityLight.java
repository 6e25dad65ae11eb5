/*
 * Hosts the app's screen: a top bar with title, progress bar and refresh, a WebView that shows the
 * pages, an error page, a bottom tab bar and a splash. onCreate wires the WebView to
 * LotteryWebViewClient, LotteryChromeClient and the lotteryApp bridge, starts the shared
 * notifiers, uploader and news manager, loads the first page and posts ActivityRefreshTask for
 * after the splash time. The package-private fields and methods such as hideSplash, showErrorPage
 * and setMenuButtonVisible change views, so callers must be on the UI thread; getUiHandler gives
 * other threads a way in.
 */
package com.qihoo.lottery;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.qihoo.lottery.device.DataReporter;
import com.qihoo.lottery.network.UploadScheduler;
import com.qihoo.lottery.prefs.AppSettings;
import com.qihoo.lottery.statistic.StatKeys;
import com.qihoo.lottery.statistic.StatisticsManager;
import com.qihoo.lottery.ui.AppUtils;
import com.qihoo.lottery.ui.NoticeNotifier;
import com.qihoo.lottery.ui.PushNewsManager;
import com.qihoo.lottery.ui.UpdateNotifier;
import com.qihoo.lottery.view.BottomMenuBar;
import com.qihoo.lottery.view.PopWindowMenu;

/**
 * @see <一段话功能简述> 程序主界面：顶部栏、网页、错误页、底部导航和闪屏
 */
public class LotteryActivityLight extends Activity implements View.OnClickListener, OnShakeListener
{
    /**
     * Loaded when the launching intent has no url extra; it is a page bundled in the app's assets.
     */
    static final String HOME_URL = "file:///android_asset/local/index.html";

    /** 闪屏显示时长 */
    private static final int SPLASH_MILLIS = 2000;

    /** 界面是否在前台 */
    public static boolean isActive = false;

    /** 当前弹出框，同一时间只显示一个 */
    Dialog updateDialog;

    BottomMenuBar bottomMenu;

    View refreshButton;

    ProgressBar progressBar;

    TextView titleView;

    /** 加载出错，页面加载完成后显示错误页 */
    boolean loadFailed;

    /** 错误页右上角区域，第一次触摸时计算 */
    int topAreaHeight;

    int rightAreaStart;

    /**
     * The bridge's calls arrive off the UI thread and reach the views as messages to this handler,
     * which lives as long as the activity.
     */
    private final LotteryHandler uiHandler = new LotteryHandler(this);

    private WebView webView;

    private View menuButton;

    private View errorPage;

    private View splash;

    private PopupWindow menuPopup;

    /**
     * Null until the first startShake that succeeds; after that it is kept and registered again,
     * never replaced.
     */
    private ShakeDetector shakeDetector;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lottery_main);
        findViewById(R.id.top_bar).setBackgroundDrawable(AppUtils.getTopBarBackground(this));
        titleView = (TextView) findViewById(R.id.title);
        progressBar = (ProgressBar) findViewById(R.id.progress);
        refreshButton = findViewById(R.id.refresh);
        menuButton = findViewById(R.id.menu);
        webView = (WebView) findViewById(R.id.webview);
        errorPage = findViewById(R.id.error_page);
        bottomMenu = (BottomMenuBar) findViewById(R.id.bottom_menu);
        splash = findViewById(R.id.splash);
        // The final true makes the popup focusable.
        menuPopup = new PopupWindow(new PopWindowMenu(this), LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);

        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new LotteryWebViewClient(this));
        webView.setWebChromeClient(new LotteryChromeClient(this));
        webView.addJavascriptInterface(new LotteryJavascriptInterface(this), "lotteryApp");
        errorPage.setOnTouchListener(new SettingsTouchListener(this));
        refreshButton.setOnClickListener(this);
        menuButton.setOnClickListener(this);

        AppSettings.getInstance().loadSettings(this);
        // createInstance has to come before any CookieSyncManager.getInstance call, which
        // otherwise throws IllegalStateException.
        CookieSyncManager.createInstance(this);
        AppUtils.createShortcut(this);
        NoticeNotifier.getInstance().init(this);
        UpdateNotifier.getInstance().init(this);
        UploadScheduler.getInstance().start(DataReporter.TAG, new DataReporter(this), this);
        PushNewsManager.getInstance().start(this);

        // UpdateNotifier's notification opens the app on the address it carries.
        String url = getIntent().getStringExtra("url");
        // isEmpty covers both a missing extra (null) and an empty string, each falling back to
        // HOME_URL.
        loadPage(TextUtils.isEmpty(url) ? HOME_URL : url);
        // Posted after the first load begins and run 2 s later on the UI thread, while the splash
        // still covers the screen.
        uiHandler.postDelayed(new ActivityRefreshTask(this), SPLASH_MILLIS);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        isActive = true;
    }

    @Override
    protected void onPause()
    {
        // Static, so the flag can be read without a reference to the activity; it is cleared
        // before the pause goes on.
        isActive = false;
        super.onPause();
    }

    @Override
    public void onClick(View v)
    {
        if (v == refreshButton)
        {
            webView.reload();
            StatisticsManager.getInstance().addKeyCount(StatKeys.refresh, 1);
        }
        else if (v == menuButton)
        {
            menuPopup.showAsDropDown(menuButton);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Other keys keep their default handling. Back is always consumed, taking the first step
        // that applies: close the menu, step back in the page history, or else ask whether to
        // exit.
        if (keyCode != KeyEvent.KEYCODE_BACK)
        {
            return super.onKeyDown(keyCode, event);
        }
        if (menuPopup.isShowing())
        {
            hideMenuPopup();
        }
        else if (webView.canGoBack())
        {
            webView.goBack();
        }
        else
        {
            AppUtils.showExitDialog(this, true);
        }
        return true;
    }

    @Override
    public void onShake()
    {
        // A javascript: URL runs the page's shake handler in the current page instead of
        // navigating away.
        loadPage("javascript:Q.lottery.shake()");
    }

    void hideSplash()
    {
        splash.setVisibility(View.GONE);
    }

    void setMenuButtonVisible(boolean visible)
    {
        menuButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    void showErrorPage(boolean show)
    {
        errorPage.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Without an accelerometer the detector can't register and shake stays off.
     */
    void startShake()
    {
        try
        {
            // The first call relies on the ShakeDetector constructor to start listening; later
            // calls, after stopShake, only register again. If the constructor throws, the field
            // stays null and the next call tries anew.
            if (shakeDetector == null)
            {
                shakeDetector = new ShakeDetector(this);
                shakeDetector.setListener(this);
            }
            else
            {
                shakeDetector.register();
            }
        }
        catch (UnsupportedOperationException e)
        {
            // Only printed; shake stays off after this call.
            e.printStackTrace();
        }
    }

    void stopShake()
    {
        if (shakeDetector != null)
        {
            shakeDetector.unregister();
        }
    }

    /**
     * Ends the app; ExitTask counts, clears the cache when asked, flushes and kills the process.
     */
    public void finishAndRun(boolean clearCache)
    {
        // execute() hands the work to the task; finish() then closes the screen without waiting
        // for it.
        new ExitTask(this, clearCache).execute();
        finish();
    }

    public Handler getUiHandler()
    {
        return uiHandler;
    }

    public WebView getWebView()
    {
        return webView;
    }

    public void loadPage(String url)
    {
        // Takes ordinary addresses as well as javascript: calls, which run in the loaded page.
        webView.loadUrl(url);
    }

    public void hideMenuPopup()
    {
        menuPopup.dismiss();
    }
}

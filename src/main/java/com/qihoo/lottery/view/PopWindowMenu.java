/*
 * Builds the content of a pop-up menu with five clickable entries and sends each click to the
 * hosting LotteryActivityLight. An entry runs a JavaScript snippet, opens a fixed page, or opens a
 * guide page built from the WebView's current URL, then adds one to its statistics counter. The
 * popup is hidden after every click. The view's context must be a LotteryActivityLight, since
 * onClick casts it.
 */
package com.qihoo.lottery.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.qihoo.lottery.LotteryActivityLight;
import com.qihoo.lottery.R;
import com.qihoo.lottery.statistic.StatKeys;
import com.qihoo.lottery.statistic.StatisticsManager;

/**
 * Content view of the pop-up menu window
 */
public class PopWindowMenu extends LinearLayout implements View.OnClickListener {

    public PopWindowMenu(Context context) {
        super(context);
        // Attaching the layout's children to this view lets the findViewById calls below reach the
        // five entries.
        LayoutInflater.from(context).inflate(R.layout.pop_window_menu, this);
        setBackgroundResource(R.drawable.pop_container_bg);
        setOrientation(VERTICAL);
        setPadding(10, 10, 10, 10);
        setClickable(true);

        findViewById(R.id.pop_window_menu_1).setOnClickListener(this);
        findViewById(R.id.pop_window_menu_2).setOnClickListener(this);
        findViewById(R.id.pop_window_menu_3).setOnClickListener(this);

        findViewById(R.id.pop_window_menu_4).setOnClickListener(this);
        findViewById(R.id.pop_window_menu_5).setOnClickListener(this);
    }

    /**
     * Reads the WebView's current URL, takes its lottery path and returns the guide URL with that
     * path as lotname and defaultSelect as type. For a current URL of the prefix plus "ssq/" and
     * defaultSelect 1, this gives lotname=ssq&type=1. It returns null when the URL is null or
     * empty.
     */
    public String buildLotteryUrl(LotteryActivityLight context, int defaultSelect) {
        String urlStr = context.getWebView().getUrl();
        if (!TextUtils.isEmpty(urlStr)) {
            String lottery = extractLotteryPath(urlStr);
            return "http://mobile.lottery.example/guide/ssqplay?lotname=" + lottery + "&type=" + defaultSelect;
        }
        return null;
    }

    /**
     * Returns whatever follows the site prefix, without one trailing slash. A URL of the prefix
     * plus "ssq/" gives "ssq". A URL with any other start gives "".
     */
    public String extractLotteryPath(String urlStr) {
        String result = "";
        String prefix = "http://mobile.lottery.example/";
        if (urlStr.startsWith(prefix)) {
            result = urlStr.substring(prefix.length(), urlStr.length());
            // drop the trailing slash
            if (result.endsWith("/")) {
                result = result.substring(0, result.length() - 1);
            }
        }
        return result;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        LotteryActivityLight activity = (LotteryActivityLight) getContext();
        // Entries 1 and 2 run JavaScript in the page, entry 3 opens a fixed page, and entries 4
        // and 5 open the same guide page with type 1 and type 2.
        switch (id) {
            case R.id.pop_window_menu_1:
                activity.loadPage("javascript:Q.lottery.cartNumber()");
                StatisticsManager.getInstance().addKeyCount(StatKeys.menuCart, 1);
                break;
            case R.id.pop_window_menu_2:
                activity.loadPage("javascript:Q.lightBox.balance()");
                StatisticsManager.getInstance().addKeyCount(StatKeys.menuBalance, 1);
                break;
            case R.id.pop_window_menu_3:
                activity.loadPage("http://mobile.lottery.example/profile/betlist/");
                StatisticsManager.getInstance().addKeyCount(StatKeys.menuBets, 1);
                break;
            case R.id.pop_window_menu_4:
                activity.loadPage(buildLotteryUrl(activity, 1));
                StatisticsManager.getInstance().addKeyCount(StatKeys.menuPlay, 1);
                break;
            case R.id.pop_window_menu_5:
                activity.loadPage(buildLotteryUrl(activity, 2));
                StatisticsManager.getInstance().addKeyCount(StatKeys.menuPrize, 1);
                break;
        }
        // Runs after every click, including one from a view that matches no case.
        activity.hideMenuPopup();
    }
}

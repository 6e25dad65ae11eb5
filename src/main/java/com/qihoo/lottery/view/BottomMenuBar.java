/*
 * Shows a bottom bar of five tabs, keeps one of them marked selected, and navigates the activity's
 * web view when a tab is tapped. A click selects the tab, counts it in the statistics manager and
 * loads its page. updateStyle lets the activity sync the selection to a URL that was loaded some
 * other way. setVisible hides or shows the bar with a page animation, and the animation's listener
 * sets the final visibility.
 */
package com.qihoo.lottery.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.qihoo.lottery.LotteryActivityLight;
import com.qihoo.lottery.R;
import com.qihoo.lottery.statistic.StatKeys;
import com.qihoo.lottery.statistic.StatisticsManager;
import com.qihoo.lottery.ui.PageAnimations;

public class BottomMenuBar extends LinearLayout implements View.OnClickListener {

	private View homeTab;

	private View drawTab;

	private View profileTab;

	private View rechargeTab;

	private View moreTab;

	/**
	 * The selected tab, or null when the current URL matches no tab.
	 */
	private View selectedTab;

	public BottomMenuBar(Context context) {
		this(context, null);
	}

	public BottomMenuBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 此属性使底部菜单条的点击事件锁定在自身上，影响向下传递
		this.init(context);
	}

	/**
	 * Clears the previous tab before marking the new one, so at most one tab is selected.
	 */
	private void selectTab(View clickedTab, View selectedTab) {
		if (selectedTab != null)
			selectedTab.setSelected(false);

		clickedTab.setSelected(true);
		this.selectedTab = clickedTab;
	}

	public void init(Context context) {
		this.setClickable(true);
		LayoutInflater.from(context).inflate(R.layout.lottery_menu_bar, this);

		this.homeTab = findViewById(R.id.bottom_menu_bar_1);
		this.drawTab = findViewById(R.id.bottom_menu_bar_2);
		this.profileTab = findViewById(R.id.bottom_menu_bar_3);
		this.rechargeTab = findViewById(R.id.bottom_menu_bar_4);
		this.moreTab = findViewById(R.id.bottom_menu_bar_5);

		// The home tab starts selected, because selectedTab is still null here.
		this.selectTab(this.homeTab, this.selectedTab);

		this.homeTab.setOnClickListener(this);
		this.drawTab.setOnClickListener(this);
		this.profileTab.setOnClickListener(this);
		this.rechargeTab.setOnClickListener(this);
		this.moreTab.setOnClickListener(this);
	}

	/**
	 * Only an exact URL match selects a tab. An empty URL changes nothing, and any other URL
	 * clears the selection, so the home URL with a query string added deselects every tab.
	 */
	public void updateStyle(String url) {
		if (TextUtils.isEmpty(url))
			return;

		if ("file:///android_asset/local/index.html".equals(url)) {
			selectTab(homeTab, selectedTab);
		} else if ("http://app.lottery.example/kaijiang".equals(url)) {
			selectTab(drawTab, selectedTab);
		} else if ("http://app.lottery.example/profile/".equals(url)) {
			selectTab(profileTab, selectedTab);
		} else if ("http://app.lottery.example/recharge".equals(url)) {
			selectTab(rechargeTab, selectedTab);
		} else if ("http://app.lottery.example/guide/more".equals(url)) {
			selectTab(moreTab, selectedTab);
		} else {
			if (this.selectedTab != null)
				this.selectedTab.setSelected(false);

			this.selectedTab = null;
		}
	}

	public void setVisible(boolean isVisible) {
		// Returns early when the bar is already in the requested state, so no animation starts.
		if (isVisible && getVisibility() == View.VISIBLE) {
			return;
		}

		if (!isVisible && getVisibility() == View.GONE) {
			return;
		}

		Animation anim = PageAnimations.createPageAnimation(isVisible);

		startAnimation(anim);

		anim.setAnimationListener(new VisibilityAnimationListener(this, isVisible));
	}

	public void onClick(View v) {

		// The bar must sit in a LotteryActivityLight, or this cast throws ClassCastException.
		final LotteryActivityLight activity = (LotteryActivityLight) getContext();
		// Tapping the tab that is already selected does nothing: no count and no reload.
		if (this.selectedTab == v)
			return;

		selectTab(v, this.selectedTab);

		String appUrl = "";
		switch (v.getId()) {
		case R.id.bottom_menu_bar_1: {
			appUrl = "file:///android_asset/local/index.html";
			StatisticsManager.getInstance().addKeyCount(StatKeys.tabHome, 1);
			break;
		}
		case R.id.bottom_menu_bar_2: {
			appUrl = "http://app.lottery.example/kaijiang";
			StatisticsManager.getInstance().addKeyCount(StatKeys.tabDraw, 1);
			break;
		}
		case R.id.bottom_menu_bar_3: {
			appUrl = "http://app.lottery.example/profile/";
			StatisticsManager.getInstance().addKeyCount(StatKeys.tabProfile, 1);
			break;
		}
		case R.id.bottom_menu_bar_4: {
			appUrl = "http://app.lottery.example/recharge";
			StatisticsManager.getInstance().addKeyCount(StatKeys.tabRecharge, 1);
			break;
		}
		case R.id.bottom_menu_bar_5: {
			appUrl = "http://app.lottery.example/guide/more";
			StatisticsManager.getInstance().addKeyCount(StatKeys.tabMore, 1);
			break;
		}
		}

		WebView webView = activity.getWebView();
		String url = webView.getUrl();
		// On a cart page, meaning a URL that contains "cart" but not "?destUrl", the target URL
		// goes to the page's actionSaveCartNumber script instead of being loaded directly, e.g.
		// tapping the draw tab on .../cart passes the kaijiang URL.
		if (!TextUtils.isEmpty(url) && url.contains("cart")
				&& !url.contains("?destUrl")) {
			webView.loadUrl("javascript:Q.lottery.actionSaveCartNumber('"
					+ appUrl + "');");
		} else {
			activity.loadPage(appUrl);
		}
	}
}

/*
 * Singleton that polls for update news. start keeps the context and posts message 2 after 20 s,
 * PushNewsHandler turns it into fetch, and each PushNewsTask posts message 2 again six hours
 * later. One start therefore keeps the cycle going.
 */
package com.qihoo.lottery.ui;

import android.content.Context;
import android.os.Handler;

public class PushNewsManager {
	private static PushNewsManager instance;
	public static String PUSH_NEWS_URL = "http://portal.lottery.example/int/getpushnews?ver=";

	Handler handler;
	/**
	 * This has to be a LotteryActivityLight, because PushNewsTask casts it to reach the UI
	 * handler.
	 */
	Context context;
	boolean fetching = false;
	
	private PushNewsManager() {
		handler = new PushNewsHandler(this);
	}
	
	public static PushNewsManager getInstance() {
		if (instance == null) {
			instance = new PushNewsManager();
		}
		return instance;
	}
	
	public void start(Context context) {
		this.context = context;
		// Each call posts its own message 2, so every call starts its own cycle.
		handler.sendEmptyMessageDelayed(2, 20 * 1000);
	}

	public void setFetching(boolean fetching) {
		this.fetching = fetching;
	}
	
	public boolean isFetching() {
		return fetching;
	}
	
	public void fetch() {
		new PushNewsTask(this).execute();
	}
}

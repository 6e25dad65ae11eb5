/*
 * Fetches the latest version info in the background. On the main thread it forwards a newer
 * version to the activity's UI handler as message 2, then schedules the next poll and clears the
 * fetching flag.
 */
package com.qihoo.lottery.ui;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.qihoo.lottery.LotteryActivityLight;
import com.qihoo.lottery.data.Prize;

class PushNewsTask extends AsyncTask<Void,Void,Prize> {
	final PushNewsManager owner;

	PushNewsTask(PushNewsManager owner) {
		super();
		this.owner = owner;
	}

	protected Prize fetchInBackground(Void ... params) {
		return UpdateChecker.fetchLatestVersion();
	}

	protected void onFetched(Prize result) {
		Handler uiHandler = ((LotteryActivityLight)owner.context).getUiHandler();
		if (result != null) {
			// read is set by UpdateParser.parseUpdate and is true only when the server's version
			// code exceeds the installed one.
			if(result.read) {
				uiHandler.sendMessage(Message.obtain(uiHandler,2,  result));
			}
		}
		// 6*3600*1000 = 21600000 ms, or six hours. It is posted whether the fetch returned a
		// result or null.
		owner.handler.sendEmptyMessageDelayed(2, 6*3600*1000);
		owner.setFetching(false);
	}

	@Override
	protected Prize doInBackground(Void ... params) {
		return fetchInBackground(params);
	}

	@Override
	protected void onPostExecute(Prize result) {
		onFetched(result);
	}
}

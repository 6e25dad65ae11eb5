/*
 * Main-thread handler for PushNewsManager. Message 2 marks a fetch as running and starts a
 * PushNewsTask; other codes are ignored.
 */
package com.qihoo.lottery.ui;

import android.os.Handler;
import android.os.Message;

class PushNewsHandler extends Handler {
	final PushNewsManager owner;

	PushNewsHandler(PushNewsManager owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 2:
			owner.setFetching(true);
			owner.fetch();
			break;
		}
	}
}

/*
 * Finishes the splash activity on message 0; any other message is ignored.
 */
package com.pellavik.voip.dialer;

import android.os.Handler;
import android.os.Message;

class SplashHandler extends Handler {

	final SplashActivity activity;

	SplashHandler(SplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			// Drops any further queued message 0 before finishing.
			activity.handler.removeMessages(0);
			activity.finish();
			break;
		default:
			break;
		}
		super.handleMessage(msg);
	}
}

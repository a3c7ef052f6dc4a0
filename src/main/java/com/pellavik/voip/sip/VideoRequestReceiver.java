/*
 * Reads the video call request extra as an integer and dispatches it, as a video media state, to
 * the call named by EXTRA_CALL_ID through SipCallsManager.
 */
package com.pellavik.voip.sip;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class VideoRequestReceiver extends BroadcastReceiver {

	final SipCallsManager manager;

	VideoRequestReceiver(SipCallsManager manager) {
		this.manager = manager;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		int callID = intent.getExtras().getInt("EXTRA_CALL_ID");
		int state = intent.getExtras().getInt("EXTRA_IS_VIDEO_CALL_REQUESTED");
		manager.dispatchToCall(callID, new VideoMediaStateHandler(manager, state));
	}

}

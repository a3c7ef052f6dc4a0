/*
 * Turns an audio media state broadcast into an AudioMediaStateHandler and passes it, with the call
 * id from the extras, to SipCallsManager.dispatchToCall.
 */
package com.pellavik.voip.sip;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class AudioStateReceiver extends BroadcastReceiver {

	final SipCallsManager manager;

	AudioStateReceiver(SipCallsManager manager) {
		this.manager = manager;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// An absent key reads as 0 through Bundle.getInt.
		int callID = intent.getExtras().getInt("EXTRA_CALL_ID");
		int audioState = intent.getExtras().getInt("EXTRA_AUDIO_MEDIA_STATE");
		manager.dispatchToCall(callID, new AudioMediaStateHandler(manager, audioState));
	}

}

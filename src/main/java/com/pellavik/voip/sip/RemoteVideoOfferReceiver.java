/*
 * Receives a remote video offer broadcast and dispatches a RemoteVideoOfferHandler to the call
 * whose id is in EXTRA_CALL_ID.
 */
package com.pellavik.voip.sip;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class RemoteVideoOfferReceiver extends BroadcastReceiver {

	final SipCallsManager manager;

	RemoteVideoOfferReceiver(SipCallsManager manager) {
		this.manager = manager;
	}

	@Override
	public void onReceive(Context context, Intent intent) {

		int callID = intent.getExtras().getInt("EXTRA_CALL_ID");
		manager.dispatchToCall(callID, new RemoteVideoOfferHandler(manager));
	}

}

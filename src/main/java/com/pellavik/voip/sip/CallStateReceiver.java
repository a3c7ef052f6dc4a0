/*
 * Reads call id, call state, status code and status text from a call state broadcast, logs them,
 * and dispatches a CallStateChangeHandler for that call id through SipCallsManager.
 */
package com.pellavik.voip.sip;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jalvatra.util.Logger;

class CallStateReceiver extends BroadcastReceiver {
	final SipCallsManager manager;

	CallStateReceiver(SipCallsManager manager) {
		this.manager = manager;
	}

	@Override	
	public void onReceive(Context context, Intent intent) {

		// Integer extras that are absent read as 0; the status text may be null.
		int callID = intent.getExtras().getInt("EXTRA_CALL_ID");
		int callstate = intent.getExtras().getInt("EXTRA_CALLSTATE");
		int status = intent.getExtras().getInt("EXTRA_STATUS");
		String statusInfo = intent.getExtras().getString("EXTRA_STATUS_INFO");

		Logger.verbose("SipCallsManager: CallstateReceiver: id=" + callID + " state=" + callstate + " status=" + status + " " + statusInfo);
		manager.dispatchToCall(callID, new CallStateChangeHandler(manager, callstate, status, statusInfo));
	}
}

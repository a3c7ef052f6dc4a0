/*
 * Handles an incoming-call broadcast. It reads the call id, URI and video flag from the intent
 * extras and starts the SIP manager. It then builds a SipCall, gives it the service's id and the
 * pjsip incoming state, and schedules it on the calls manager. A scheduling failure is logged.
 */
package com.pellavik.voip.sip;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pellavik.voip.VippieApplication;
import com.jalvatra.sip.CallScheduleException;
import com.jalvatra.sip.SipUri;
import com.jalvatra.util.Logger;

public class SipCallsManager$IncommingCallReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		int id = intent.getExtras().getInt("EXTRA_CALL_ID");
		String uri = intent.getExtras().getString(
				"EXTRA_URI");
		boolean isVideoRequested = intent.getExtras().getBoolean(
				"EXTRA_IS_VIDEO_CALL_REQUESTED");
		Logger.verbose("SipCallsManager: IncommingCallReceiver: id = " + id
				+ " uri = " + uri + " isVideoRequested = "
				+ isVideoRequested);

		SipManager manager = (SipManager) VippieApplication.getSipManager();
		manager.start();
		SipCallsManager cm = ((SipCallsManager) manager.getCallsManager());
		SipCall call = (SipCall) cm.createCall(SipUri.parse(uri),
				1, isVideoRequested);
		// createCall left the id at -1, so the broadcast's id is set here. setPjsipState(2) then
		// gives call state 1.
		call.setId(id);
		call.setPjsipState(2);
		try {
			cm.scheduleIncomingCall(call);
		} catch (CallScheduleException e) {
			Logger.warn("IncomingCallReceiver error scheduling incoming call: "
					+ e);
		}
	}
}

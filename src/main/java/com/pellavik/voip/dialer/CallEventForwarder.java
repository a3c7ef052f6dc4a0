/*
 * Relays every SIP call listener callback to the matching protected hook of one
 * BaseCallingActivity. This lets the activity register a single listener object with the call
 * manager, and subclasses only need to override hooks. Event callbacks are passed straight through
 * on whatever thread delivers them. Only the call-list change goes through postCallsUpdate
 * instead.
 */
package com.pellavik.voip.dialer;

import com.jalvatra.sip.ISipCall;
import com.jalvatra.sip.SipCallListener;
import com.jalvatra.sip.SipUri;

import java.util.List;

/** forwards all incoming call events to the {@link BaseCallingActivity} instances. */
class CallEventForwarder implements SipCallListener {

	/**
	 * Strong reference to the activity for as long as the call manager keeps this listener;
	 * BaseCallingActivity removes the listener in onDestroy.
	 */
	final BaseCallingActivity activity;
	
	CallEventForwarder(BaseCallingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onOutgoingCall(ISipCall call) {
		activity.onOutgoingCall(call);
	}

	@Override
	public void onIncomingCall(ISipCall call) {
		activity.onIncomingCall(call);
	}

	@Override
	public void onCallRinging(ISipCall call) {
		activity.onCallRinging(call);
	}

	@Override
	public void onCallConfirmed(ISipCall call) {
		activity.onCallConfirmed(call);
	}

	@Override
	public void onCallEnded(ISipCall call) {
		activity.onCallEnded(call);
	}

	@Override
	public void onMediaStateChanged(ISipCall call, int mediaState) {
		activity.onMediaStateChanged(call, mediaState);
	}

	@Override
	public void onCallDtmf(ISipCall call, String dtmf) {
		activity.onCallDtmf(call, dtmf);
	}

	@Override
	public void onCallVideoMediaState(ISipCall call, int videoState) {
		activity.onCallVideoMediaState(call, videoState);
	}

	@Override
	public void onCallRemoteVideoOffer(ISipCall call) {
		activity.onCallRemoteVideoOffer(call);
	}

	@Override
	public void onCallHeld(ISipCall call) {
		activity.onCallHeld(call);
	}
	
	@Override
	public void onCallTransfer(ISipCall call, SipUri target) {
		activity.onCallTransfer(call, target);
	}
	
	@Override
	public void onCallTransferConsult(ISipCall call1, ISipCall call2) {
		activity.onCallTransferConsult(call1, call2);
	}
	
	/**
	 * Posted rather than called directly, so the activity's calls and currentCall fields are
	 * written by CallUpdateTask on the activity's UI handler.
	 */
	@Override
	public void onCallListChanged(List calls, ISipCall currentCall) {
		activity.postCallsUpdate(calls, currentCall);
	}
}

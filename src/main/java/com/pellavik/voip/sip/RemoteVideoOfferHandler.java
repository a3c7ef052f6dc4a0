/*
 * Handler that, when dispatched to a call, casts it to SipCall, invokes its onRemoteVideoOffer,
 * then logs the call.
 */
package com.pellavik.voip.sip;

import com.jalvatra.sip.CallEventHandler;
import com.jalvatra.sip.ISipCall;
import com.jalvatra.util.Logger;

class RemoteVideoOfferHandler implements CallEventHandler {

	final SipCallsManager manager;

	RemoteVideoOfferHandler(SipCallsManager manager) {
		this.manager = manager;
	}

	@Override
	public void handle(ISipCall call) {
		((SipCall)call).onRemoteVideoOffer();

		Logger.verbose(String.format("SipCallsManager: handleRemoteVideoOffer call:%s", call));
	}

}

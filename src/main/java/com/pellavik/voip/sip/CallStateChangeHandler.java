/*
 * Holds one call state report (state code, SIP status code and status text) and, when handle runs,
 * logs it and copies all three onto the target SipCall.
 */
package com.pellavik.voip.sip;

import com.jalvatra.sip.CallEventHandler;
import com.jalvatra.sip.ISipCall;
import com.jalvatra.util.Logger;

/**
 * This class handles Call State Change event that we receive from the SIP service.
 *
 */
class CallStateChangeHandler implements CallEventHandler {

	final SipCallsManager manager;
	private int callState;
	private int statusCode;
	private String statusInfo;

	public CallStateChangeHandler(SipCallsManager manager, int state, int statusCode, String statusInfo) {
		this.manager = manager;

		this.callState = state;
		this.statusCode = statusCode;
		this.statusInfo = statusInfo;
	}

	@Override
	public void handle(ISipCall call) {

		Logger.verbose(String.format("SipCallsManager: handleStateChange call:%s pjsipState=%s status:%d info:%s",
						call,
						SipCall.describeState(this.callState),
						this.statusCode, 
						this.statusInfo));

		// Status code and info are set before the state, so both are already on the call when
		// setPjsipState applies the new state.
		SipCall sipCall = (SipCall)call;
		sipCall.setStatusCode(statusCode);
		sipCall.setStatusInfo(statusInfo);
		sipCall.setPjsipState(callState);
	}
}

/*
 * Carries one audio media state code for a call: handle casts the call to SipCall, stores the code
 * on it, then logs the state by name.
 */
package com.pellavik.voip.sip;

import com.jalvatra.sip.CallEventHandler;
import com.jalvatra.sip.ISipCall;
import com.jalvatra.util.Logger;

class AudioMediaStateHandler implements CallEventHandler {

	final SipCallsManager manager;
	private int audioState;

	public AudioMediaStateHandler(SipCallsManager manager, int audioState) {
		this.manager = manager;
		this.audioState = audioState;
	}

	@Override
	public void handle(ISipCall call) {
		((SipCall)call).setAudioMediaState(audioState);

		String state = "";
		// Codes 0 to 4 get names for the log only; any other code logs an empty name but is still
		// stored on the call.
		switch(audioState){
		case 0:{
			state = "NONE";
			break;
		}
		case 1:{
			state = "ACTIVE";
			break;
		}
		case 2:{
			state = "LOCAL_HOLD";
			break;
		}
		case 3:{
			state = "REMOTE_HOLD";
			break;
		}
		case 4:{
			state = "ERROR";
			break;
		}
		}

		Logger.verbose(String.format("SipCallsManager: handleAudioMediaStateChange call:%s (Audio = %s)", call, state));
	}

}

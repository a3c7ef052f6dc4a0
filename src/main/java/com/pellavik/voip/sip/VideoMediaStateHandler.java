/*
 * Stores one video media state code on the target SipCall, then logs it by name.
 */
package com.pellavik.voip.sip;

import com.jalvatra.sip.CallEventHandler;
import com.jalvatra.sip.ISipCall;
import com.jalvatra.util.Logger;

class VideoMediaStateHandler implements CallEventHandler {

	final SipCallsManager manager;
	private int videoState;

	public VideoMediaStateHandler(SipCallsManager manager, int videoState) {
		this.manager = manager;
		this.videoState = videoState;
	}

	@Override
	public void handle(ISipCall call) {
		((SipCall)call).setVideoMediaState(videoState);
		String state = "";
		// Codes 0 to 4 get names for the log only; other codes log an empty name but are still
		// stored.
		switch(videoState){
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

		Logger.verbose(String.format("SipCallsManager: handleVideoMediaStateChange call:%s (Video = %s)", call, state));
	}

}

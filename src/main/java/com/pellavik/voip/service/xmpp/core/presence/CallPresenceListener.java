/*
 * Maps SIP call events onto the shared PresenceManager. Ringing and connected calls set busy
 * presence, a finished call sets available, and call creation changes nothing.
 */
package com.pellavik.voip.service.xmpp.core.presence;

import com.jalvatra.sip.CallListener;
import com.jalvatra.sip.ISipCall;

class CallPresenceListener extends CallListener {

	PresenceManager presenceManager;

	@Override
	public void onCallCreated(ISipCall call) {

	}

	@Override
	public void onCallRinging(ISipCall call) {
		presenceManager.setBusyPresence();
	}

	@Override
	public void onCallConnected(ISipCall call) {
		presenceManager.setBusyPresence();

	}

	@Override
	public void onCallFinished(ISipCall call) {
		presenceManager.setAvailablePresence();

	}

}

/*
 * Relays Smack connection lifecycle events to the owner's callback. A clean close and a close on
 * error are each reported; reconnection events are only logged or ignored.
 */
package com.pellavik.voip.service.xmpp.asmack;

import com.pellavik.voip.service.xmpp.XmppErrorCode;
import com.jalvatra.util.Logger;

/**
 * Listener for connection-related events from asmack framework.
 */
class ConnectionEventListener implements org.jivesoftware.smack.ConnectionListener {
	final AsmackConnection owner;

	ConnectionEventListener(AsmackConnection owner) {
		this.owner = owner;
	}

	@Override
	public void connectionClosed() {
		Logger.warn("XMPP asmack - connection closed");
		owner.callback.onConnectionClosed(owner);
	}

	@Override
	public void connectionClosedOnError(Exception e) {
		Logger.warn(String.format("XMPP asmack - connection closed on error: %s", e));
		// Reported as error code 9; the exception itself is only logged.
		owner.callback.onConnectionError(owner, new XmppErrorCode(9));
	}

	@Override
	public void reconnectionSuccessful() {
		Logger.info("XMPP asmack - reconnection successful");
	}

	@Override
	public void reconnectingIn(int seconds) {
	}

	@Override
	public void reconnectionFailed(Exception e) {
	}
}

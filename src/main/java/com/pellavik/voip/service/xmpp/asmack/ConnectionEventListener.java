package com.pellavik.voip.service.xmpp.asmack;

import com.pellavik.voip.service.xmpp.XmppErrorCode;
import com.jalvatra.util.Logger;

/**
 * Listener for connection-related events from asmack framework.
 */
class ConnectionEventListener implements org.a.a.j {
	final AsmackConnection owner;

	ConnectionEventListener(AsmackConnection owner) {
		this.owner = owner;
	}

	@Override
	public void a() {
		Logger.warn("XMPP asmack - connection closed");
		owner.callback.onConnectionClosed(owner);
	}

	@Override
	public void a(Exception e) {
		Logger.warn(String.format("XMPP asmack - connection closed on error: %s", e));
		owner.callback.onConnectionError(owner, new XmppErrorCode(9));
	}

	@Override
	public void b() {
		Logger.info("XMPP asmack - reconnection successful");
	}
}

package com.pellavik.voip.service.xmpp.connection;

import com.pellavik.voip.service.xmpp.XmppException;

/**
 * Logs a dropped session in again; then, as after the first login, the presence and the roster go out again.
 */
class ReconnectTask implements Runnable {
	final XmppSession session;
	final ConnectionEvents events;

	ReconnectTask(XmppSession session, ConnectionEvents events) {
		this.session = session;
		this.events = events;
	}

	@Override
	public void run() {
		try {
			session.reconnect();
			// reconnect may return without a login; only a live session is reported, and then as
			// both reconnected and authenticated.
			if (session.isConnected()) {
				events.onReconnected(session);
				events.onAuthenticated(session);
			}
		} catch (XmppException e) {
			events.onConnectionError(session, e.getErrorCode());
		}
	}
}

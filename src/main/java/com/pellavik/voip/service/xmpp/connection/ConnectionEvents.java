/*
 * Progress of one connection attempt; after a successful reconnect, ReconnectTask calls
 * onReconnected and then onAuthenticated.
 */
package com.pellavik.voip.service.xmpp.connection;

import com.pellavik.voip.service.xmpp.XmppErrorCode;

/**
 * Progress of a connection attempt.
 */
public interface ConnectionEvents {
	void onDisconnected();

	void onConnecting(XmppSession session);

	void onAuthenticated(XmppSession session);

	void onReconnected(XmppSession session);

	void onConnectionError(XmppSession session, XmppErrorCode errorCode);
}

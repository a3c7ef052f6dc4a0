package com.pellavik.voip.service.xmpp.connection;

import com.pellavik.voip.service.xmpp.XmppErrorCode;

/**
 * Progress of a connection attempt.
 */
public interface ConnectionEvents {
	void onDisconnected();

	void onConnected(AuthMechanism mechanism);

	void onAuthenticated(AuthMechanism mechanism);

	void onReconnected(AuthMechanism mechanism);

	void onConnectionError(AuthMechanism mechanism, XmppErrorCode errorCode);
}

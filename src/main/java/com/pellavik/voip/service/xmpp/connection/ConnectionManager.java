package com.pellavik.voip.service.xmpp.connection;

import com.pellavik.voip.service.xmpp.Account;

/**
 * Connects a session of an account and reports how it goes.
 */
public interface ConnectionManager {
	/**
	 * How this connect goes is reported to the events given.
	 */
	void connect(Account account, XmppSession session, ConnectionEvents events);

	boolean isConnected();

	void disconnect();

	void reconnect();
}

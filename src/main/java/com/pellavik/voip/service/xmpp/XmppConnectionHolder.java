/*
 * Holds one process-wide XMPP connection, which XmppController reads back; both accessors are
 * synchronized, so a connection set on one thread is visible to readers on other threads.
 */
package com.pellavik.voip.service.xmpp;

import org.jivesoftware.smack.XMPPConnection;

/**
 * Keeps the live connection of the live-chat session.
 */
public class XmppConnectionHolder {
	private static final XmppConnectionHolder instance = new XmppConnectionHolder();

	private XMPPConnection connection;

	public static XmppConnectionHolder getInstance() {
		return instance;
	}

	public synchronized void setConnection(XMPPConnection connection) {
		this.connection = connection;
	}

	public synchronized XMPPConnection getConnection() {
		return connection;
	}
}

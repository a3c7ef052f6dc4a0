package com.pellavik.voip.service.xmpp;

import org.jivesoftware.smack.XMPPConnection;

/**
 * Keeps the live connection of the live-chat session.
 */
public class XmppSettings {
	private static final XmppSettings instance = new XmppSettings();

	private XMPPConnection connection;

	public static XmppSettings getInstance() {
		return instance;
	}

	public synchronized void setSettings(XMPPConnection connection) {
		this.connection = connection;
	}

	public synchronized XMPPConnection getSettings() {
		return connection;
	}
}

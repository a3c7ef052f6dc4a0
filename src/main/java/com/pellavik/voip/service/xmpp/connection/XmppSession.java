package com.pellavik.voip.service.xmpp.connection;

import com.pellavik.voip.service.xmpp.Roster;
import com.pellavik.voip.service.xmpp.VCard;
import com.pellavik.voip.service.xmpp.XmppException;
import com.pellavik.voip.service.xmpp.XmppMessage;

/**
 * One XMPP session: connects and logs in, and sends presence, subscriptions and messages.
 * Its events go to {@link #callback}, which hands them to the listeners added to it.
 */
public abstract class XmppSession {
	private final CallbackList listeners = new CallbackList();

	/**
	 * The same object as listeners, so every event sent to callback reaches each listener added
	 * through addListener.
	 */
	public final ConnectionCallback callback = listeners;

	/**
	 * resource is the resource part of the JID; ConnectTask always passes the same one.
	 */
	public abstract void connect(String host, int port, String service, String username, String password, String resource, boolean useSsl) throws XmppException;

	public abstract void reconnect() throws XmppException;

	public abstract void disconnect();

	public abstract boolean isConnected();

	public abstract void setPresence(int mode, String status) throws XmppException;

	public abstract void subscribe(String jid) throws XmppException;

	public abstract Roster getRoster() throws XmppException;

	public abstract VCard getVCard(String jid) throws XmppException;

	public abstract void sendMessage(XmppMessage message) throws XmppException;

	public void addListener(SessionListener listener) {
		listeners.listeners.addIfAbsent(listener);
	}
}

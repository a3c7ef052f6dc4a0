/*
 * Sets the account's own presence mode and status text on the session, then reports the change to
 * the broadcaster.
 */
package com.pellavik.voip.service.xmpp.command;

import com.pellavik.voip.service.xmpp.Account;
import com.pellavik.voip.service.xmpp.XmppException;
import com.pellavik.voip.service.xmpp.connection.XmppSession;
import com.pellavik.voip.service.xmpp.core.ListenerBroadcaster;

/**
 * Sends the account's own presence.
 */
public class PresenceCommand extends XmppCommand {
	public final int presence;
	public final String status;

	public PresenceCommand(Account account, int presence, String status) {
		super(account);
		this.presence = presence;
		this.status = status;
	}

	@Override
	public void execute(XmppSession session, ListenerBroadcaster callback) throws XmppException {
		// Runs first: if it throws XmppException, onStatusChanged is never called, so listeners
		// hear only of presences the session accepted without error.
		session.setPresence(presence, status);
		callback.onStatusChanged(getAccount(), presence, status);
	}
}

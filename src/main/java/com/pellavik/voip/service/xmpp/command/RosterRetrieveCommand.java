/*
 * Fetches the roster from the session and delivers it twice: first to the handler given at
 * construction, then to the broadcaster.
 */
package com.pellavik.voip.service.xmpp.command;

import com.pellavik.voip.service.xmpp.Account;
import com.pellavik.voip.service.xmpp.Roster;
import com.pellavik.voip.service.xmpp.XmppListenerAdapter;
import com.pellavik.voip.service.xmpp.XmppException;
import com.pellavik.voip.service.xmpp.connection.XmppSession;
import com.pellavik.voip.service.xmpp.core.ListenerBroadcaster;

/**
 * Fetches the account's roster.
 */
public class RosterRetrieveCommand extends XmppCommand {
	private final XmppListenerAdapter handler;

	public RosterRetrieveCommand(Account account, XmppListenerAdapter handler) {
		super(account);
		this.handler = handler;
	}

	@Override
	public void execute(XmppSession session, ListenerBroadcaster callback) throws XmppException {
		// A throw here skips both deliveries, and the handler is not told of the failure.
		Roster roster = session.getRoster();
		// The handler must not be null, or the resulting exception also stops delivery to the
		// broadcaster.
		handler.onRosterRetrieved(getAccount(), roster);
		callback.onRosterRetrieved(getAccount(), roster);
	}
}

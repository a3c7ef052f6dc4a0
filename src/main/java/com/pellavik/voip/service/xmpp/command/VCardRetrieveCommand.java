/*
 * Fetches the vCard of one JID on the session and reports it, together with that JID, to the
 * broadcaster.
 */
package com.pellavik.voip.service.xmpp.command;

import com.pellavik.voip.service.xmpp.Account;
import com.pellavik.voip.service.xmpp.XmppException;
import com.pellavik.voip.service.xmpp.connection.XmppSession;
import com.pellavik.voip.service.xmpp.core.ListenerBroadcaster;

/**
 * Fetches the vCard of a contact (its name and avatar).
 */
public class VCardRetrieveCommand extends XmppCommand {
	private final String jid;

	public VCardRetrieveCommand(Account account, String jid) {
		super(account);
		this.jid = jid;
	}

	@Override
	public void execute(XmppSession session, ListenerBroadcaster callback) throws XmppException {
		// getVCard runs before the callback, so if it throws, no onVCardReceived is raised for
		// this JID.
		callback.onVCardReceived(getAccount(), jid, session.getVCard(jid));
	}
}

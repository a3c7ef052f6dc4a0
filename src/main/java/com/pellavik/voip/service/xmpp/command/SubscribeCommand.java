package com.pellavik.voip.service.xmpp.command;

import com.pellavik.voip.service.xmpp.Account;
import com.pellavik.voip.service.xmpp.XmppException;
import com.pellavik.voip.service.xmpp.connection.XmppSession;
import com.pellavik.voip.service.xmpp.core.ListenerBroadcaster;

/**
 * Answers a subscription request of a contact by subscribing to it in turn.
 */
public class SubscribeCommand extends XmppCommand {
	private final String jid;

	public SubscribeCommand(Account account, String jid) {
		super(account);
		this.jid = jid;
	}

	@Override
	public void execute(XmppSession session, ListenerBroadcaster callback) throws XmppException {
		// Nothing is reported to the listeners here; an XmppException from subscribe goes to
		// whoever runs the command.
		session.subscribe(jid);
	}
}

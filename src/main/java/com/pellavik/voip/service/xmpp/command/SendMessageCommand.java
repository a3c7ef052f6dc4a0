/*
 * Sends one message on the account's session and then reports it as sent.
 */
package com.pellavik.voip.service.xmpp.command;

import com.pellavik.voip.service.xmpp.Account;
import com.pellavik.voip.service.xmpp.XmppException;
import com.pellavik.voip.service.xmpp.XmppMessage;
import com.pellavik.voip.service.xmpp.connection.XmppSession;
import com.pellavik.voip.service.xmpp.core.ListenerBroadcaster;

public class SendMessageCommand extends XmppCommand {
	private final XmppMessage message;

	public SendMessageCommand(Account account, XmppMessage message) {
		super(account);
		this.message = message;
	}

	@Override
	public void execute(XmppSession session, ListenerBroadcaster callback) throws XmppException {
		session.sendMessage(message);
		// Skipped when sendMessage throws, so onMessageSent is raised only after the send returned
		// normally.
		callback.onMessageSent(getAccount(), message);
	}
}

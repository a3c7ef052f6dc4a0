package com.pellavik.voip.service.xmpp.command;

import com.pellavik.voip.service.xmpp.Account;
import com.pellavik.voip.service.xmpp.XmppException;
import com.pellavik.voip.service.xmpp.connection.XmppSession;
import com.pellavik.voip.service.xmpp.core.ListenerBroadcaster;

/**
 * A request of an account, run on its session; the result goes to the listeners.
 */
public abstract class XmppCommand {
	private final Account account;

	protected XmppCommand(Account account) {
		this.account = account;
	}

	public Account getAccount() {
		return account;
	}

	/**
	 * Runs on the given session. Failures surface as XmppException; results go to callback.
	 */
	public abstract void execute(XmppSession session, ListenerBroadcaster callback) throws XmppException;

	@Override
	public String toString() {
		// E.g. "SendMessageCommand " followed by the account's own toString.
		return getClass().getSimpleName() + " " + account;
	}
}

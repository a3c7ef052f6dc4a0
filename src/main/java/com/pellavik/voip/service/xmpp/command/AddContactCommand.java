package com.pellavik.voip.service.xmpp.command;

import com.pellavik.voip.service.xmpp.Account;
import com.pellavik.voip.service.xmpp.XmppException;
import com.pellavik.voip.service.xmpp.connection.AuthMechanism;
import com.pellavik.voip.service.xmpp.core.ListenerBroadcaster;

/**
 * Fetches the vCard of a contact (its name and avatar).
 */
public class AddContactCommand extends XmppCommand {
	private final String jid;

	public AddContactCommand(Account account, String jid) {
		super(account);
		this.jid = jid;
	}

	@Override
	public void execute(AuthMechanism mechanism, ListenerBroadcaster callback) throws XmppException {
		callback.onVCardReceived(getAccount(), jid, mechanism.getVCard(jid));
	}
}

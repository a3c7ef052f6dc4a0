/*
 * Receives the roster-retrieved callback from the roster command and installs that roster in the
 * handler. All other listener callbacks keep the adapter's defaults.
 */
package com.pellavik.voip.service.xmpp.core;

import com.pellavik.voip.service.xmpp.Account;
import com.pellavik.voip.service.xmpp.Roster;
import com.pellavik.voip.service.xmpp.XmppListenerAdapter;
import com.jalvatra.util.Logger;

class RosterRetrieveHandler	extends XmppListenerAdapter {

	final AccountHandler accountHandler;

	RosterRetrieveHandler(AccountHandler accountHandler) {
		super();
		this.accountHandler = accountHandler;
	}

	@Override
	public void onRosterRetrieved(Account account, Roster roster) {
		Logger.log("XMPP account handler - roster retrieved");

		// The lock is taken because setRoster does not synchronize itself.
		synchronized (accountHandler.lock) {
			accountHandler.setRoster(roster);
        }

	}
}

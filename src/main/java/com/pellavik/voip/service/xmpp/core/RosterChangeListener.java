/*
 * Turns roster change callbacks into contact events on the account's current broadcaster. Each
 * updated or added entry becomes an XmppContact, each removed JID is forwarded as it is, and
 * presence changes pass straight through. The account is read through getAccount, which takes the
 * handler's lock on every event.
 */
package com.pellavik.voip.service.xmpp.core;

import com.pellavik.voip.service.xmpp.Presence;
import com.pellavik.voip.service.xmpp.Roster;
import com.pellavik.voip.service.xmpp.RosterEntry;
import com.pellavik.voip.service.xmpp.RosterEventListener;
import com.pellavik.voip.service.xmpp.XmppContact;
import com.pellavik.voip.service.xmpp.XmppUri;

import java.util.Collection;

class RosterChangeListener implements RosterEventListener {

	final AccountHandler accountHandler;

	RosterChangeListener(AccountHandler accountHandler) {
		this.accountHandler = accountHandler;
	}

	@Override
	public void onEntriesUpdated(Roster roster, Collection updated) {
		// Sends one event per entry, so an empty collection sends nothing.
		for(RosterEntry entry : (Collection<RosterEntry>) updated){
			accountHandler.dispatcher.getDispatcher().onContactUpdated(accountHandler.getAccount(), toContact(entry, roster));
		}
	}

	@Override
	public void onJidsRemoved(Roster roster, Collection removed) {
		for(String jid : (Collection<String>) removed){
			accountHandler.dispatcher.getDispatcher().onContactRemoved(accountHandler.getAccount(), jid);
		}
	}

	@Override
	public void onEntriesAdded(Roster roster, Collection added) {
		for(RosterEntry entry : (Collection<RosterEntry>) added){
			accountHandler.dispatcher.getDispatcher().onContactAdded(accountHandler.getAccount(), toContact(entry, roster));
		}
	}

	@Override
	public void onPresenceChanged(Roster roster, Presence presence) {
		accountHandler.dispatcher.getDispatcher().onPresenceChanged(accountHandler.getAccount(), presence);
	}

	/**
	 * The contact gets id -1, the JID parsed into an XmppUri, the entry's name and a group looked
	 * up again from the roster by the same JID.
	 */
	private XmppContact toContact(RosterEntry entry, Roster roster){
		String jid = entry.getJid();
		XmppUri xmppUri = XmppUri.parse(jid);

		// The group comes from roster.getEntry(jid), not from entry, so it reflects whatever entry
		// the roster holds for that JID now.
		return new XmppContact(-1, xmppUri, entry.getName(), roster.getEntry(jid).getGroup());
	}

}

/*
 * Turns Smack roster change notifications into updates on an AsmackRoster. Added and updated JIDs
 * are looked up in the underlying Smack roster and wrapped as AsmackRosterEntry objects before
 * being passed on. Deleted JIDs are passed through as they came. Presence changes are converted on
 * both the new packet and the stored one before notifying.
 */
package com.pellavik.voip.service.xmpp.asmack;

import com.pellavik.voip.service.xmpp.Presence;
import com.jalvatra.util.Logger;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Listener for roster events.
 */
class RosterListener implements org.jivesoftware.smack.RosterListener {
	final AsmackRoster roster;

	RosterListener(AsmackRoster roster) {
		this.roster = roster;
	}

	@Override
	public void entriesAdded(Collection entries) {
		Logger.info(String.format("XMPP asmack roster - entries added: %d", entries.size()));

		Collection toAdd = new ArrayList<>(entries.size());
		for (Object key : entries) {
			// Each element is treated as a JID string and resolved to its entry in the wrapped
			// Smack roster.
			String jid = (String)key;
			org.jivesoftware.smack.RosterEntry entry = roster.roster.getEntry(jid);
			toAdd.add(new AsmackRosterEntry(entry));
		}
		
		roster.addEntries(toAdd);
	}

	@Override
	public void entriesDeleted(Collection entries) {
		Logger.info(String.format("XMPP asmack roster - entries deleted: %d", entries.size()));
		// The deleted collection is handed over without lookup or wrapping.
		roster.removeEntries(entries);
	}

	@Override
	public void entriesUpdated(Collection entries) {
		Logger.info(String.format("XMPP asmack roster - entries updated: %d", entries.size()));

		Collection updated = toContacts(entries);
		roster.updateEntries(updated);
	}

	@Override
	public void presenceChanged(org.jivesoftware.smack.packet.Presence presence) {
		String jid = presence.getFrom();
		Logger.info(String.format("XMPP asmack roster - presence changed jid: %s presence: %s(%s) status: %s", jid, presence.getType(), presence.getMode(), presence.getStatus()));

		// Getting that contact and checking - if its local representation is equal, there's no reason
		// to notify the user
		org.jivesoftware.smack.packet.Presence current = roster.roster.getPresence(jid);
		Presence newPresence = PresenceConverter.toPresence(presence);
		Presence oldPresence = PresenceConverter.toPresence(current);
		if (newPresence != oldPresence)
			roster.notifyPresenceChanged(oldPresence);
	}

	/**
	 * Shared lookup used by entriesUpdated: each JID string becomes an AsmackRosterEntry built
	 * from the Smack roster's current entry.
	 */
	private Collection toContacts(Collection entries) {
		Collection contacts = new ArrayList<>(entries.size());
		for (Object key : entries) {
			String jid = (String)key;
			org.jivesoftware.smack.RosterEntry entry = roster.roster.getEntry(jid);
			contacts.add(new AsmackRosterEntry(entry));
		}
		
		return contacts;
	}	
}

package com.pellavik.voip.service.xmpp.asmack;

import com.pellavik.voip.service.xmpp.Presence;
import com.jalvatra.util.Logger;

import java.util.ArrayList;
import java.util.Collection;

import org.a.a.ad;

/**
 * Listener for roster events.
 */
class RosterListener implements ad {
	final RosterList roster;

	RosterListener(RosterList roster) {
		this.roster = roster;
	}

	@Override
	public void a(Collection entries) {
		Logger.info(String.format("XMPP asmack roster - entries added: %d", entries.size()));

		Collection toAdd = new ArrayList<>(entries.size());
		for (Object key : entries) {
			String jid = (String)key;
			org.a.a.ab entry = roster.roster.b(jid);
			toAdd.add(new AsmackRosterEntry(entry));
		}
		
		roster.addEntries(toAdd);
	}

	@Override
	public void b(Collection entries) {
		Logger.info(String.format("XMPP asmack roster - entries deleted: %d", entries.size()));
		roster.removeEntries(entries);
	}

	@Override
	public void c(Collection entries) {
		Logger.info(String.format("XMPP asmack roster - entries updated: %d", entries.size()));

		Collection updated = toContacts(entries);
		roster.updateEntries(updated);
	}

	@Override
	public void a(org.a.a.d.m presence) {
		String jid = presence.j();
		Logger.info(String.format("XMPP asmack roster - presence changed jid: %s presence: %s(%s) status: %s", jid, presence.b(), presence.e(), presence.c()));

		// Getting that contact and checking - if its local representation is equal, there's no reason
		// to notify the user
		org.a.a.d.m current = roster.roster.e(jid);
		Presence newPresence = PresenceConverter.toPresence(presence);
		Presence oldPresence = PresenceConverter.toPresence(current);
		if (newPresence != oldPresence)
			roster.notifyPresenceChanged(oldPresence);
	}

	private Collection toContacts(Collection entries) {
		Collection contacts = new ArrayList<>(entries.size());
		for (Object key : entries) {
			String jid = (String)key;
			org.a.a.ab entry = roster.roster.b(jid);
			contacts.add(new AsmackRosterEntry(entry));
		}
		
		return contacts;
	}	
}

/*
 * Copies a Smack roster entry's user, name and group into an immutable RosterEntry when it is
 * constructed.
 */
package com.pellavik.voip.service.xmpp.asmack;

import com.pellavik.voip.service.xmpp.RosterEntry;

import java.util.Iterator;

import org.jivesoftware.smack.RosterGroup;

class AsmackRosterEntry implements RosterEntry {
	private final String jid;
	private final String name;
	private final String group;

	AsmackRosterEntry(org.jivesoftware.smack.RosterEntry entry) {
		jid = entry.getUser();
		name = entry.getName();
		// Only the first group the iterator returns is kept. An entry in no group gets a null
		// group, and an entry in several groups keeps whichever one comes first.
		Iterator groups = entry.getGroups().iterator();
		group = groups.hasNext() ? ((RosterGroup) groups.next()).getName() : null;
	}

	@Override
	public String getJid() {
		return jid;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public String getGroup() {
		return group;
	}
}

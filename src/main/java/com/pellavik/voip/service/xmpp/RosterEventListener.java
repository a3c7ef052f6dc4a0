/*
 * Receives changes from Roster: added, updated or removed entries and presence changes, each with
 * the roster that sent them.
 */
package com.pellavik.voip.service.xmpp;

import java.util.Collection;

public interface RosterEventListener {
	void onEntriesUpdated(Roster roster, Collection entries);

	void onJidsRemoved(Roster roster, Collection jids);

	void onEntriesAdded(Roster roster, Collection entries);

	void onPresenceChanged(Roster roster, Presence presence);
}

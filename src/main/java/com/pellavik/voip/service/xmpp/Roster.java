/*
 * Keeps an account's roster entries in a list with at most one entry per JID, and lets subclasses
 * supply presence. Changes come in through onEvent and the add, update and remove methods, which
 * edit the list while holding its lock. Listeners in a CopyOnWriteArraySet are then told after the
 * lock is released. The entry getters take the same lock, so reads from other threads see a
 * consistent list.
 */
package com.pellavik.voip.service.xmpp;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * The entries of an account's roster; tells its listeners about changes.
 */
public abstract class Roster {
	/**
	 * Every read and write of this list synchronizes on the list itself. getEntry(String) is
	 * called inside those blocks, and Java's reentrant monitors allow that.
	 */
	private final List entries = new ArrayList();
	/**
	 * A set, so adding the same listener twice registers it once. Iterating over it while
	 * listeners add or remove themselves does not fail.
	 */
	private final CopyOnWriteArraySet listeners = new CopyOnWriteArraySet();

	/**
	 * Adds the entry quietly when its JID is not yet held; no listener is told.
	 */
	protected void onEvent(RosterEntry entry) {
		synchronized (entries) {
			if (getEntry(entry.getJid()) == null) {
				entries.add(entry);
			}
		}
	}

	public abstract Presence getPresenceInfo(String jid);

	public Presence getPresence(String jid) {
		return getPresenceInfo(jid);
	}

	public int size() {
		synchronized (entries) {
			return entries.size();
		}
	}

	public RosterEntry getEntry(int index) {
		synchronized (entries) {
			return (RosterEntry) entries.get(index);
		}
	}

	public RosterEntry getItem(int index) {
		return getEntry(index);
	}

	/**
	 * Compares by equals on the JID and returns the first match, or null when none is found.
	 */
	public RosterEntry getEntry(String jid) {
		synchronized (entries) {
			for (Iterator it = entries.iterator(); it.hasNext();) {
				RosterEntry entry = (RosterEntry) it.next();
				if (entry.getJid().equals(jid)) {
					return entry;
				}
			}
		}
		return null;
	}

	/**
	 * Smack also reports its first roster as added entries, after the app may have read it: an entry already held
	 * is neither added again nor reported.
	 */
	public void addEntries(Collection added) {
		Collection fresh = new ArrayList();
		synchronized (entries) {
			for (Iterator it = added.iterator(); it.hasNext();) {
				RosterEntry entry = (RosterEntry) it.next();
				if (getEntry(entry.getJid()) == null) {
					entries.add(entry);
					fresh.add(entry);
				}
			}
		}
		if (fresh.isEmpty()) {
			return;
		}
		// Listeners are told only about entries that were actually new. For example, reporting A
		// and B when A is already held passes only B.
		for (Iterator it = listeners.iterator(); it.hasNext();) {
			((RosterEventListener) it.next()).onEntriesAdded(this, fresh);
		}
	}

	public void removeEntries(Collection jids) {
		synchronized (entries) {
			for (Iterator it = jids.iterator(); it.hasNext();) {
				RosterEntry entry = getEntry((String) it.next());
				if (entry != null) {
					entries.remove(entry);
				}
			}
		}
		// Listeners receive the whole jids collection given, including JIDs that were not held.
		for (Iterator it = listeners.iterator(); it.hasNext();) {
			((RosterEventListener) it.next()).onJidsRemoved(this, jids);
		}
	}

	public void updateEntries(Collection updated) {
		synchronized (entries) {
			for (Iterator it = updated.iterator(); it.hasNext();) {
				RosterEntry entry = (RosterEntry) it.next();
				RosterEntry old = getEntry(entry.getJid());
				if (old != null) {
					// The entry is replaced at the same index, so its position in the list stays
					// stable. An entry that is not yet held is appended instead.
					entries.set(entries.indexOf(old), entry);
				} else {
					entries.add(entry);
				}
			}
		}
		for (Iterator it = listeners.iterator(); it.hasNext();) {
			((RosterEventListener) it.next()).onEntriesUpdated(this, updated);
		}
	}

	public void notifyPresenceChanged(Presence presence) {
		for (Iterator it = listeners.iterator(); it.hasNext();) {
			((RosterEventListener) it.next()).onPresenceChanged(this, presence);
		}
	}

	public void addListener(RosterEventListener listener) {
		listeners.add(listener);
	}

	public void removeListener(RosterEventListener listener) {
		listeners.remove(listener);
	}
}

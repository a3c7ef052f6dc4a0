/*
 * Read-only view of a contact-list entry: its address, display name and group.
 */
package com.pellavik.voip.service.xmpp;

public interface RosterEntry {
	String getJid();

	String getName();

	String getGroup();
}

/*
 * Wraps a Smack roster as the application's Roster. At construction it attaches a RosterListener,
 * so later Smack roster changes flow into this object. It also translates the presence stored per
 * contact into the application's Presence value.
 */
package com.pellavik.voip.service.xmpp.asmack;

import com.pellavik.voip.service.xmpp.Presence;
import com.pellavik.voip.service.xmpp.Roster;
import com.pellavik.voip.service.xmpp.RosterEntry;

public class AsmackRoster extends Roster {
	private final org.jivesoftware.smack.RosterListener listener = new RosterListener(this);
	/**
	 * Package-private so RosterListener can look up entries by JID.
	 */
	org.jivesoftware.smack.Roster roster;

	public AsmackRoster(org.jivesoftware.smack.Roster roster) {
		this.roster = roster;
		this.roster.addRosterListener(listener);
	}
	
	@Override
	protected void onEvent(RosterEntry entry) {		
		super.onEvent(entry);
	}

	@Override
	public Presence getPresenceInfo(String jid) {
		// With no presence packet the result has status -1 and empty text; otherwise it has the
		// converted mode and the packet's status text.
		org.jivesoftware.smack.packet.Presence packet = roster.getPresence(jid);

		int status;
		String text = "";
		if (packet != null) {
			status = PresenceConverter.toMode(packet);
			text = packet.getStatus();
		} else {
			status = -1;
		}

		return new Presence(jid, status, text);
	}
}

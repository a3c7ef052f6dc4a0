package com.pellavik.voip.service.xmpp.asmack;

import com.pellavik.voip.service.xmpp.Presence;
import com.pellavik.voip.service.xmpp.Roster;
import com.pellavik.voip.service.xmpp.RosterEntry;

import org.a.a.ad;

public class RosterList extends Roster {
	private final ad listener = new RosterListener(this);
	org.a.a.u roster;

	public RosterList(org.a.a.u roster) {
		this.roster = roster;
		this.roster.a(listener);
	}
	
	@Override
	protected void onEvent(RosterEntry entry) {		
		super.onEvent(entry);
	}

	@Override
	public Presence getPresenceInfo(String jid) {
		org.a.a.d.m packet = roster.e(jid);

		int status;
		String text = "";
		if (packet != null) {
			status = PresenceConverter.toMode(packet);
			text = packet.c();
		} else {
			status = -1;
		}

		return new Presence(jid, status, text);
	}
}

/*
 * applyMode writes an app presence code into an outgoing Smack packet, and toMode reads a received
 * packet back into a code. toPresence uses toMode to build the app's Presence, keyed by the
 * sender's bare address.
 */
package com.pellavik.voip.service.xmpp.asmack;

import com.pellavik.voip.service.xmpp.Presence;

import org.jivesoftware.smack.util.StringUtils;

/**
 * Converts between the app's presence codes (2 available, 3 offline, 4 away, 5 busy, 6 extended away,
 * 7 disabled) and Smack presence packets.
 */
class PresenceConverter {

	static void applyMode(int mode, org.jivesoftware.smack.packet.Presence presence) {
		switch (mode) {
		// Offline and disabled both become an unavailable packet, and no mode is set for them.
		case 3:
		case 7:
			presence.setType(org.jivesoftware.smack.packet.Presence.Type.unavailable);
			break;
		case 4:
			presence.setMode(org.jivesoftware.smack.packet.Presence.Mode.away);
			break;
		case 5:
			presence.setMode(org.jivesoftware.smack.packet.Presence.Mode.dnd);
			break;
		case 6:
			presence.setMode(org.jivesoftware.smack.packet.Presence.Mode.xa);
			break;
		default:
			// Code 2 and any code not listed above, for example -1, are sent as available.
			presence.setMode(org.jivesoftware.smack.packet.Presence.Mode.available);
			break;
		}
	}

	static int toMode(org.jivesoftware.smack.packet.Presence presence) {
		// Any type other than available reads as offline, 3. So toMode never returns 7 or -1, and
		// a 7 that was sent comes back as 3.
		if (presence.getType() != org.jivesoftware.smack.packet.Presence.Type.available) {
			return 3;
		}
		org.jivesoftware.smack.packet.Presence.Mode mode = presence.getMode();
		if (mode == org.jivesoftware.smack.packet.Presence.Mode.away) {
			return 4;
		} else if (mode == org.jivesoftware.smack.packet.Presence.Mode.dnd) {
			return 5;
		} else if (mode == org.jivesoftware.smack.packet.Presence.Mode.xa) {
			return 6;
		}
		// An available packet whose mode is null, or any mode not matched above, reads as 2.
		return 2;
	}

	static Presence toPresence(org.jivesoftware.smack.packet.Presence presence) {
		// The resource part of the sender is dropped; for example, "a@b/phone" becomes "a@b".
		return new Presence(StringUtils.parseBareAddress(presence.getFrom()), toMode(presence), presence.getStatus());
	}
}

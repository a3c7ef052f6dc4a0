/*
 * Watches presence packets and reports each subscribe request with a non-blank sender to the
 * owner's callback. Other presence types are ignored.
 */
package com.pellavik.voip.service.xmpp.asmack;

import com.pellavik.voip.util.StringUtils;
import com.jalvatra.util.Logger;

class SubscriptionListener implements org.jivesoftware.smack.PacketListener {
	final AsmackConnection owner;

	/**
	 * Create listener for subscription events associated with connection
	 * @param owner connection of interest
	 */
	SubscriptionListener(AsmackConnection owner) {
		this.owner = owner;
	}

	public org.jivesoftware.smack.filter.PacketFilter createFilter() {
		// Admits every presence packet; the check for the subscribe type happens in processPacket.
		return new org.jivesoftware.smack.filter.PacketTypeFilter(org.jivesoftware.smack.packet.Presence.class);
	}

	@Override
	public void processPacket(org.jivesoftware.smack.packet.Packet packet) {
		org.jivesoftware.smack.packet.Presence presence = (org.jivesoftware.smack.packet.Presence)packet;
		// Only the subscribe type is reported; every other presence type falls through silently.
		if (presence.getType() == org.jivesoftware.smack.packet.Presence.Type.subscribe) {
			String sender = presence.getFrom();
			if (!StringUtils.isBlank(sender)) {
				Logger.info(String.format("XMPP asmack - subscription request arrived from: %s", sender));
				owner.callback.onSubscriptionRequest(owner, sender);
			}
		}
	}
}

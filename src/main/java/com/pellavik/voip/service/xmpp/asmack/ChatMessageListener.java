/*
 * Receives chat and normal message packets from the Smack connection and logs each one. A packet
 * whose sender and body are both non-blank goes to the owner's callback as an XmppMessage.
 */
package com.pellavik.voip.service.xmpp.asmack;

import com.pellavik.voip.service.xmpp.XmppMessage;
import com.pellavik.voip.util.StringUtils;
import com.jalvatra.util.Logger;

/**
 * Messages listener.
 */
public class ChatMessageListener implements org.jivesoftware.smack.PacketListener {
	final AsmackConnection owner;

	/**
	 * Create listener for message events associated with connection
	 * @param owner connection of interest
	 */
	public ChatMessageListener(AsmackConnection owner) {
		this.owner = owner;
	}

	public org.jivesoftware.smack.filter.PacketFilter createFilter() {
		// Admits type chat or normal only, so groupchat, headline and error messages never reach
		// processPacket.
		return new org.jivesoftware.smack.filter.OrFilter(new org.jivesoftware.smack.filter.MessageTypeFilter(org.jivesoftware.smack.packet.Message.Type.chat), new org.jivesoftware.smack.filter.MessageTypeFilter(org.jivesoftware.smack.packet.Message.Type.normal));
	}

	@Override
	public void processPacket(org.jivesoftware.smack.packet.Packet packet) {
		// The cast holds because the registered filter admits only Message packets.
		org.jivesoftware.smack.packet.Message message = (org.jivesoftware.smack.packet.Message)packet;
		Logger.info(describeMessage(message));

		String body = message.getBody();
		String sender = message.getFrom();
		// Packets with a blank sender or blank body are logged but not delivered.
		if (!StringUtils.isBlank(sender) && !StringUtils.isBlank(body)) {
			XmppMessage xmppMessage = new XmppMessage(sender, body);
			owner.callback.onMessageReceived(owner, xmppMessage);
		}
	}

	private String describeMessage(org.jivesoftware.smack.packet.Message message) {
		return String.format("XMPP asmack - message packet received type: %s sender: %s body: %s", message.getType(), message.getFrom(), message.getBody());
	}
}

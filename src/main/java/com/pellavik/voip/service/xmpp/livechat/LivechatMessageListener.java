/*
 * Forwards group-chat and normal live-chat messages to the owning connection's callback as
 * XmppMessage objects. Each packet is logged first. Packets with no sender or body, or sent under
 * the user's own nickname, are dropped.
 */
package com.pellavik.voip.service.xmpp.livechat;

import com.pellavik.voip.VippieApplication;
import com.pellavik.voip.service.xmpp.XmppMessage;
import com.pellavik.voip.util.StringUtils;
import com.jalvatra.util.Logger;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Message.Type;
import org.jivesoftware.smack.packet.Packet;

class LivechatMessageListener implements PacketListener {

	@Override
	public void processPacket(Packet packet) {
		Message message = (Message) packet;
		Logger.info(describePacket(message));
		String text = message.getBody();
		String sender = message.getFrom();
		int dividerIndex = message.getFrom().lastIndexOf('/') + 1;
		String nickname = message.getFrom().substring(dividerIndex, message.getFrom().length());

		// ignore empty messages and the echo of our own nickname
		if (!StringUtils.isBlank(sender) && !nickname.equals(VippieApplication.getSettings().getNickname()) && !StringUtils.isBlank(text)) {
			// The full sender, resource included, is kept as the message's from value.
			XmppMessage msg = new XmppMessage(sender, text);
			connection.callback.onMessageReceived(connection, msg);
		}

	}

	public org.jivesoftware.smack.filter.PacketFilter createFilter() {
		return new org.jivesoftware.smack.filter.OrFilter(new org.jivesoftware.smack.filter.MessageTypeFilter(Type.groupchat), new org.jivesoftware.smack.filter.MessageTypeFilter(Type.normal));
	}

	LivechatMessageListener(LivechatConnection connection) {
		this.connection = connection;
	}

	final LivechatConnection connection;

	private String describePacket(Message message) {
		return String.format(
				"XMPP asmack - message packet received type: %s sender: %s body: %s",
				message.getType(), message.getFrom(), message.getBody());
	}
}

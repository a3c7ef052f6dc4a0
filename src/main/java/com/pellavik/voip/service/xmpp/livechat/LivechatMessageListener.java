package com.pellavik.voip.service.xmpp.livechat;

import com.pellavik.voip.VippieApplication;
import com.pellavik.voip.service.xmpp.XmppMessage;
import com.pellavik.voip.util.StringUtils;
import com.jalvatra.util.Logger;

import org.a.a.d.f;
import org.a.a.d.j;
import org.a.a.d.k;
import org.a.a.n;

class LivechatMessageListener implements n {

	@Override
	public void a(k packet) {
		f message = (f) packet;
		Logger.info(describePacket(message));
		String text = message.c();
		String sender = message.j();
		int dividerIndex = message.j().lastIndexOf('/') + 1;
		String room = message.j().substring(dividerIndex, message.j().length());

		// ignore empty messages and the echo of our own nickname
		if (!StringUtils.isBlank(sender) && !room.equals(VippieApplication.getSettings().getNickname()) && !StringUtils.isBlank(text)) {
			XmppMessage msg = new XmppMessage(sender, text);
			connection.messageListener.onMessageReceived(connection, msg);
		}

	}

	public org.a.a.c.d createFilter() {
		return new org.a.a.c.b_2(new org.a.a.c.a_2(j.groupchat), new org.a.a.c.a_2(j.normal));
	}

	LivechatMessageListener(LivechatConnection connection) {
		this.connection = connection;
	}

	final LivechatConnection connection;

	private String describePacket(f message) {
		String description = String.format(
				"XMPP asmack - message packet received type: %s sender: %s body: %s",
				message.a(), message.j(), message.c());
		return description;
	}
}

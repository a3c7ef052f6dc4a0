package com.pellavik.voip.service.xmpp.asmack;

import com.pellavik.voip.service.xmpp.XmppAttachment;
import com.pellavik.voip.service.xmpp.connection.XmppSession;
import com.pellavik.voip.service.xmpp.connection.ConnectionCallback;

public class MessageSender {
	private XmppSession connection;
	private ConnectionCallback bridge;

	public MessageSender(XmppSession connection) {
		this.connection = connection;
		this.bridge = connection.callback;
	}

	public void send(XmppAttachment data) {
		bridge.onAttachment(connection, data);
	}

	public void sendWithData(XmppAttachment data, byte[] mediaData) {
		bridge.onAttachmentData(connection, data, mediaData);
	}
}

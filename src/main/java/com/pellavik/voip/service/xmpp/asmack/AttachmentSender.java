/*
 * Forwards attachment notifications, with or without media bytes, to a session's callback, passing
 * the session as the source.
 */
package com.pellavik.voip.service.xmpp.asmack;

import com.pellavik.voip.service.xmpp.XmppAttachment;
import com.pellavik.voip.service.xmpp.connection.XmppSession;
import com.pellavik.voip.service.xmpp.connection.ConnectionCallback;

public class AttachmentSender {
	private XmppSession connection;
	private ConnectionCallback callback;

	public AttachmentSender(XmppSession connection) {
		this.connection = connection;
		// The callback is read once here, so later changes to the session's callback field are not
		// seen.
		this.callback = connection.callback;
	}

	public void send(XmppAttachment data) {
		callback.onAttachment(connection, data);
	}

	public void sendWithData(XmppAttachment data, byte[] mediaData) {
		callback.onAttachmentData(connection, data, mediaData);
	}
}

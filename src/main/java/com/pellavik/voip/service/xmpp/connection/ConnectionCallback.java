/*
 * Events raised by one XMPP session, each naming the session it came from. CallbackList fans them
 * out, and SessionCloseListener acts only on the close and error events.
 */
package com.pellavik.voip.service.xmpp.connection;

import com.pellavik.voip.service.xmpp.XmppAttachment;
import com.pellavik.voip.service.xmpp.XmppErrorCode;
import com.pellavik.voip.service.xmpp.XmppMessage;

/**
 * Events of one XMPP session.
 */
public interface ConnectionCallback {
	void onMessageReceived(XmppSession session, XmppMessage message);

	void onConnectionClosed(XmppSession session);

	void onConnectionError(XmppSession session, XmppErrorCode errorCode);

	void onSubscriptionRequest(XmppSession session, String jid);

	void onAttachment(XmppSession session, XmppAttachment attachment);

	void onAttachmentData(XmppSession session, XmppAttachment attachment, byte[] data);
}

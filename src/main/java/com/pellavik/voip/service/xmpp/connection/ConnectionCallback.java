package com.pellavik.voip.service.xmpp.connection;

import com.pellavik.voip.service.xmpp.XmppAttachment;
import com.pellavik.voip.service.xmpp.XmppErrorCode;
import com.pellavik.voip.service.xmpp.XmppMessage;

/**
 * Events of one XMPP session.
 */
public interface ConnectionCallback {
	void onMessageReceived(AuthMechanism mechanism, XmppMessage message);

	void onConnectionClosed(AuthMechanism mechanism);

	void onConnectionError(AuthMechanism mechanism, XmppErrorCode errorCode);

	void onSubscriptionRequest(AuthMechanism mechanism, String jid);

	void onAttachment(AuthMechanism mechanism, XmppAttachment attachment);

	void onAttachmentData(AuthMechanism mechanism, XmppAttachment attachment, byte[] data);
}

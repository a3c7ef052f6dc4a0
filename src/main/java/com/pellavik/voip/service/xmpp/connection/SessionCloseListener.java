package com.pellavik.voip.service.xmpp.connection;

import com.pellavik.voip.service.xmpp.XmppAttachment;
import com.pellavik.voip.service.xmpp.XmppErrorCode;
import com.pellavik.voip.service.xmpp.XmppMessage;

/**
 * Reports a session that the server closed to the connection events.
 */
class SessionCloseListener implements MechanismListener {
	final ConnectionCallbacks owner;

	SessionCloseListener(ConnectionCallbacks owner) {
		this.owner = owner;
	}

	@Override
	public void onConnectionClosed(AuthMechanism mechanism) {
		owner.events.onDisconnected();
	}

	@Override
	public void onConnectionError(AuthMechanism mechanism, XmppErrorCode errorCode) {
		owner.events.onConnectionError(mechanism, errorCode);
	}

	@Override
	public void onMessageReceived(AuthMechanism mechanism, XmppMessage message) {
	}

	@Override
	public void onSubscriptionRequest(AuthMechanism mechanism, String jid) {
	}

	@Override
	public void onAttachment(AuthMechanism mechanism, XmppAttachment attachment) {
	}

	@Override
	public void onAttachmentData(AuthMechanism mechanism, XmppAttachment attachment, byte[] data) {
	}
}

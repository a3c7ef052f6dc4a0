/*
 * Forwards a session's close and error events to the events of the AsyncConnectionManager that
 * created it. Messages, subscription requests and attachments are ignored.
 */
package com.pellavik.voip.service.xmpp.connection;

import com.pellavik.voip.service.xmpp.XmppAttachment;
import com.pellavik.voip.service.xmpp.XmppErrorCode;
import com.pellavik.voip.service.xmpp.XmppMessage;

/**
 * Reports a session that the server closed to the connection events.
 */
class SessionCloseListener implements SessionListener {
	final AsyncConnectionManager owner;

	SessionCloseListener(AsyncConnectionManager owner) {
		this.owner = owner;
	}

	@Override
	public void onConnectionClosed(XmppSession session) {
		// Reads the owner's events field at event time, so the events stored by the latest connect
		// get the event. connect stores them before adding this listener.
		owner.events.onDisconnected();
	}

	@Override
	public void onConnectionError(XmppSession session, XmppErrorCode errorCode) {
		owner.events.onConnectionError(session, errorCode);
	}

	@Override
	public void onMessageReceived(XmppSession session, XmppMessage message) {
	}

	@Override
	public void onSubscriptionRequest(XmppSession session, String jid) {
	}

	@Override
	public void onAttachment(XmppSession session, XmppAttachment attachment) {
	}

	@Override
	public void onAttachmentData(XmppSession session, XmppAttachment attachment, byte[] data) {
	}
}

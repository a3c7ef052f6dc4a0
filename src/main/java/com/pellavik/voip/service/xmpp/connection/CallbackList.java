package com.pellavik.voip.service.xmpp.connection;

import com.pellavik.voip.service.xmpp.XmppAttachment;
import com.pellavik.voip.service.xmpp.XmppErrorCode;
import com.pellavik.voip.service.xmpp.XmppMessage;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands each session event to every listener added to the session.
 */
class CallbackList implements ConnectionCallback {
	final CopyOnWriteArrayList listeners = new CopyOnWriteArrayList();

	@Override
	public void onMessageReceived(AuthMechanism mechanism, XmppMessage message) {
		for (Iterator it = listeners.iterator(); it.hasNext();) {
			((ConnectionCallback) it.next()).onMessageReceived(mechanism, message);
		}
	}

	@Override
	public void onConnectionClosed(AuthMechanism mechanism) {
		for (Iterator it = listeners.iterator(); it.hasNext();) {
			((ConnectionCallback) it.next()).onConnectionClosed(mechanism);
		}
	}

	@Override
	public void onConnectionError(AuthMechanism mechanism, XmppErrorCode errorCode) {
		for (Iterator it = listeners.iterator(); it.hasNext();) {
			((ConnectionCallback) it.next()).onConnectionError(mechanism, errorCode);
		}
	}

	@Override
	public void onSubscriptionRequest(AuthMechanism mechanism, String jid) {
		for (Iterator it = listeners.iterator(); it.hasNext();) {
			((ConnectionCallback) it.next()).onSubscriptionRequest(mechanism, jid);
		}
	}

	@Override
	public void onAttachment(AuthMechanism mechanism, XmppAttachment attachment) {
		for (Iterator it = listeners.iterator(); it.hasNext();) {
			((ConnectionCallback) it.next()).onAttachment(mechanism, attachment);
		}
	}

	@Override
	public void onAttachmentData(AuthMechanism mechanism, XmppAttachment attachment, byte[] data) {
		for (Iterator it = listeners.iterator(); it.hasNext();) {
			((ConnectionCallback) it.next()).onAttachmentData(mechanism, attachment, data);
		}
	}
}

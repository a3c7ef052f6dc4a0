/*
 * Fans each ConnectionCallback event out to every listener in list order. The listeners live in a
 * CopyOnWriteArrayList, so each loop walks a snapshot. A listener added or removed during a
 * delivery does not affect that delivery, and no ConcurrentModificationException arises.
 */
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
	/**
	 * A raw list: each element is cast to ConnectionCallback when used, so a non-callback element
	 * would throw ClassCastException at the next event. XmppSession adds with addIfAbsent, so no
	 * listener appears twice.
	 */
	final CopyOnWriteArrayList listeners = new CopyOnWriteArrayList();

	@Override
	public void onMessageReceived(XmppSession session, XmppMessage message) {
		// An exception thrown by one listener ends the loop, so the listeners after it miss that
		// event; the same holds in every method below.
		for (Iterator it = listeners.iterator(); it.hasNext();) {
			((ConnectionCallback) it.next()).onMessageReceived(session, message);
		}
	}

	@Override
	public void onConnectionClosed(XmppSession session) {
		for (Iterator it = listeners.iterator(); it.hasNext();) {
			((ConnectionCallback) it.next()).onConnectionClosed(session);
		}
	}

	@Override
	public void onConnectionError(XmppSession session, XmppErrorCode errorCode) {
		for (Iterator it = listeners.iterator(); it.hasNext();) {
			((ConnectionCallback) it.next()).onConnectionError(session, errorCode);
		}
	}

	@Override
	public void onSubscriptionRequest(XmppSession session, String jid) {
		for (Iterator it = listeners.iterator(); it.hasNext();) {
			((ConnectionCallback) it.next()).onSubscriptionRequest(session, jid);
		}
	}

	@Override
	public void onAttachment(XmppSession session, XmppAttachment attachment) {
		for (Iterator it = listeners.iterator(); it.hasNext();) {
			((ConnectionCallback) it.next()).onAttachment(session, attachment);
		}
	}

	@Override
	public void onAttachmentData(XmppSession session, XmppAttachment attachment, byte[] data) {
		for (Iterator it = listeners.iterator(); it.hasNext();) {
			((ConnectionCallback) it.next()).onAttachmentData(session, attachment, data);
		}
	}
}

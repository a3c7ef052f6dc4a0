/*
 * Forwards incoming session traffic, namely messages, subscription requests and attachments with
 * or without data, to the broadcaster for the handler's account. Close and error callbacks do
 * nothing here, and listeners learn of connection errors through AccountConnectionListener
 * instead.
 */
package com.pellavik.voip.service.xmpp.core;

import com.pellavik.voip.service.xmpp.XmppAttachment;
import com.pellavik.voip.service.xmpp.XmppErrorCode;
import com.pellavik.voip.service.xmpp.XmppMessage;
import com.pellavik.voip.service.xmpp.connection.XmppSession;
import com.pellavik.voip.service.xmpp.connection.SessionListener;

class SessionEventListener implements SessionListener {

	final AccountHandler accountHandler;

	SessionEventListener(AccountHandler accountHandler){
		this.accountHandler = accountHandler;
	}

	@Override
	public void onConnectionClosed(XmppSession session) {

	}

	@Override
	public void onConnectionError(XmppSession session, XmppErrorCode errorCode) {

	}

    @Override
    public void onMessageReceived(XmppSession session, XmppMessage message) {
    	// Reads the account field directly, without the handler's lock, unlike
    	// RosterChangeListener.
    	accountHandler.dispatcher.getDispatcher().onMessageReceived(accountHandler.account, message);
    }

	@Override
	public void onSubscriptionRequest(XmppSession session, String jid) {
		accountHandler.dispatcher.getDispatcher().onSubscriptionRequest(accountHandler.account, jid);
	}

	@Override
	public void onAttachmentData(XmppSession session, XmppAttachment attachment, byte[] bytes) {
		accountHandler.dispatcher.getDispatcher().onAttachmentReceived(accountHandler.account, attachment, bytes);
	}

	@Override
	public void onAttachment(XmppSession session, XmppAttachment attachment) {
		accountHandler.dispatcher.getDispatcher().onAttachmentReceived(accountHandler.account, attachment);
	}


}

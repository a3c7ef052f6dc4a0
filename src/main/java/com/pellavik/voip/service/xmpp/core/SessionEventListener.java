package com.pellavik.voip.service.xmpp.core;

import com.pellavik.voip.service.xmpp.XmppAttachment;
import com.pellavik.voip.service.xmpp.XmppErrorCode;
import com.pellavik.voip.service.xmpp.XmppMessage;
import com.pellavik.voip.service.xmpp.connection.AuthMechanism;
import com.pellavik.voip.service.xmpp.connection.MechanismListener;

class SessionEventListener implements MechanismListener {

	final AccountHandler accountHandler;

	SessionEventListener(AccountHandler accountHandler){
		this.accountHandler = accountHandler;
	}

	@Override
	public void onConnectionClosed(AuthMechanism mechanism) {

	}

	@Override
	public void onConnectionError(AuthMechanism mechanism, XmppErrorCode errorCode) {

	}

    @Override
    public void onMessageReceived(AuthMechanism mechanism, XmppMessage message) {
    	accountHandler.dispatcher.getDispatcher().onMessageReceived(accountHandler.account, message);
    }

	@Override
	public void onSubscriptionRequest(AuthMechanism mechanism, String resource) {
		accountHandler.dispatcher.getDispatcher().onResourceBound(accountHandler.account, resource);
	}

	@Override
	public void onAttachmentData(AuthMechanism mechanism, XmppAttachment attachment, byte[] bytes) {
		accountHandler.dispatcher.getDispatcher().onAttachmentReceived(accountHandler.account, attachment, bytes);
	}

	@Override
	public void onAttachment(AuthMechanism mechanism, XmppAttachment attachment) {
		accountHandler.dispatcher.getDispatcher().onAttachmentReceived(accountHandler.account, attachment);
	}


}

/*
 * Relays connection lifecycle callbacks for one account to listener events, fetching the
 * broadcaster from the handler's DispatcherHolder on every call so that a swapped or cleared
 * dispatcher takes effect at once. After authentication it also asks the handler to queue a
 * presence update and then a roster fetch.
 */
package com.pellavik.voip.service.xmpp.core;

import com.pellavik.voip.service.xmpp.XmppErrorCode;
import com.pellavik.voip.service.xmpp.connection.XmppSession;
import com.pellavik.voip.service.xmpp.connection.ConnectionEvents;

class AccountConnectionListener implements ConnectionEvents {

    final AccountHandler accountHandler;

    AccountConnectionListener(AccountHandler accountHandler){
        super();
        this.accountHandler = accountHandler;
    }

    @Override
    public void onDisconnected() {
        accountHandler.dispatcher.getDispatcher().onDisconnected(accountHandler.account);
    }


	@Override
	public void onConnecting(XmppSession session) {
		accountHandler.dispatcher.getDispatcher().onConnecting(accountHandler.account);
	}

	@Override
	public void onAuthenticated(XmppSession session) {
		accountHandler.dispatcher.getDispatcher().onAuthenticated(accountHandler.account);

		// Presence is submitted to the command queue before the roster request.
		accountHandler.requestPresenceUpdate();
        accountHandler.scheduleRosterRetrieve();
	}


	@Override
	public void onReconnected(XmppSession session) {
		// A reconnect is reported as onConnecting rather than as a new authentication, so no
		// presence or roster request is queued here.
		accountHandler.dispatcher.getDispatcher().onConnecting(accountHandler.account);
	}

    @Override
	public void onConnectionError(XmppSession session, XmppErrorCode errorCode) {
    	accountHandler.dispatcher.getDispatcher().onError(accountHandler.account, errorCode);
	}
}

package com.pellavik.voip.service.xmpp.core;

import com.pellavik.voip.service.xmpp.XmppErrorCode;
import com.pellavik.voip.service.xmpp.connection.AuthMechanism;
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
	public void onConnected(AuthMechanism mechanism) {
		accountHandler.dispatcher.getDispatcher().onConnected(accountHandler.account);
	}

	@Override
	public void onAuthenticated(AuthMechanism mechanism) {
		accountHandler.dispatcher.getDispatcher().onAuthenticated(accountHandler.account);

		accountHandler.requestPresenceUpdate();
        accountHandler.scheduleRosterRetrieve();
	}


	@Override
	public void onReconnected(AuthMechanism mechanism) {
		accountHandler.dispatcher.getDispatcher().onConnected(accountHandler.account);
	}

    @Override
	public void onConnectionError(AuthMechanism mechanism, XmppErrorCode errorCode) {
    	accountHandler.dispatcher.getDispatcher().onError(accountHandler.account, errorCode);
	}
}

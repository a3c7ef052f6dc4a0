/*
 * Builds the handler for one account. Each handler gets its own connection manager and a
 * dispatcher holder pointed at the shared listener broadcaster, so events from all handlers reach
 * the same registered listeners. Facebook accounts get the Facebook presence handler and every
 * other account type gets the plain handler.
 */
package com.pellavik.voip.service.xmpp.core;

import com.pellavik.voip.service.xmpp.Account;
import com.pellavik.voip.service.xmpp.connection.AsyncConnectionManager;
import com.pellavik.voip.service.xmpp.facebook.FacebookPresenceHandler;

class DefaultAccountHandlerFactory implements AccountHandlerFactory {

	private ListenerBroadcaster listenerRegistry;
	
	public DefaultAccountHandlerFactory(ListenerBroadcaster listenerRegistry) {
		this.listenerRegistry = listenerRegistry;
	}
	
	@Override
	public AccountHandler createHandler(Account account) {
		
		// A new holder and connector per call, so handlers never share connection objects. Only
		// the broadcaster behind the holder is common to all of them.
		DispatcherHolder dispatcher = new DispatcherHolder();
		dispatcher.setDispatcher(listenerRegistry);
		
		AsyncConnectionManager connector = new AsyncConnectionManager(); 
		

		AccountHandler accountHandler;
		
		switch (account.getAccountType()) {
		case FACEBOOK:
			accountHandler = new FacebookPresenceHandler(account, connector, dispatcher);
			break;

		default:
			accountHandler = new AccountHandler(account, connector, dispatcher);
		}
		
		return accountHandler;
	}

}

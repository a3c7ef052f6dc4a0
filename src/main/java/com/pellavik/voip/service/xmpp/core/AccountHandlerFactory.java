/*
 * Contract for building the handler the manager keeps for one account.
 */
package com.pellavik.voip.service.xmpp.core;

import com.pellavik.voip.service.xmpp.Account;

interface AccountHandlerFactory {
	AccountHandler createHandler(Account account);
}

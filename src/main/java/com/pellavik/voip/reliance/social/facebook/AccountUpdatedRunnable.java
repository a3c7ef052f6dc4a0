/*
 * Holds a listener and an account so that, once run, it passes the account to showAccount on the
 * listener's fragment.
 */
package com.pellavik.voip.reliance.social.facebook;

import com.pellavik.voip.service.xmpp.Account;

class AccountUpdatedRunnable implements Runnable {

	final AccountEventListener listener;
	final Account account;
	
	AccountUpdatedRunnable(AccountEventListener listener, Account account) {
		this.listener = listener;
		this.account = account;
	}

	@Override
	public void run() {
		listener.fragment.showAccount(account);
	}
	
}

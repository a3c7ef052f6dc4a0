/*
 * Carries one account to the UI thread and shows it in the fragment held by AccountEventListener.
 * onAdded posts it with runOnUiThread.
 */
package com.pellavik.voip.reliance.social.facebook;

import com.pellavik.voip.service.xmpp.Account;

class AccountAddedRunnable implements Runnable {

	final AccountEventListener listener;
	final Account account;
	
	AccountAddedRunnable(AccountEventListener listener, Account account) {
		this.listener = listener;
		this.account = account;
	}

	@Override
	public void run() {
		listener.fragment.showAccount(account);
	}
	
}

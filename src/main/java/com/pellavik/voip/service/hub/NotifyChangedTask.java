/*
 * Updates the account through the XMPP manager on the hub thread. Only if that call returns true
 * does it call onChanged on each listener in HubManager's shared list.
 */
package com.pellavik.voip.service.hub;

import com.pellavik.voip.service.xmpp.Account;

class NotifyChangedTask implements Runnable {
	final HubManager manager;
	final Account account;

	NotifyChangedTask(HubManager manager, Account account) {
		this.manager = manager;
		this.account = account;
	}

	@Override
	public void run() {
		if (manager.xmpp.updateAccount(account)) {
			dispatchChanged(account);
		}
	}

	private void dispatchChanged(Account account) {
		for (Object item : HubManager.listeners) {
			HubListener listener = (HubListener) item;
			listener.onChanged(account);
		}
	}
}

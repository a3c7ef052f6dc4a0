/*
 * Adds the account through the XMPP manager on the hub thread. Only if that call returns true does
 * it call onAdded on each listener in HubManager's shared list.
 */
package com.pellavik.voip.service.hub;

import com.pellavik.voip.service.xmpp.Account;

class NotifyAddedTask implements Runnable {
	final HubManager manager;
	final Account account;

	NotifyAddedTask(HubManager manager, Account account) {
		this.manager = manager;
		this.account = account;
	}

	@Override
	public void run() {
		if (manager.xmpp.addAccount(account)) {
			dispatchAdded(account);
		}
	}

	private void dispatchAdded(Account account) {
		for (Object item : HubManager.listeners) {
			HubListener listener = (HubListener) item;
			listener.onAdded(account);
		}
	}
}

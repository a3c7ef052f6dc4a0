/*
 * Removes the account through the XMPP manager on the hub thread. Only if that call returns true
 * does it call onRemoved on each listener in HubManager's shared list.
 */
package com.pellavik.voip.service.hub;

import com.pellavik.voip.service.xmpp.Account;

class NotifyRemovedTask implements Runnable {
	final HubManager manager;
	final Account account;

	NotifyRemovedTask(HubManager manager, Account account) {
		this.manager = manager;
		this.account = account;
	}

	@Override
	public void run() {
		if (manager.xmpp.removeAccount(account)) {
			dispatchRemoved(account);
		}
	}

	private void dispatchRemoved(Account account) {
		for (Object item : HubManager.listeners) {
			HubListener listener = (HubListener) item;
			listener.onRemoved(account);
		}
	}
}

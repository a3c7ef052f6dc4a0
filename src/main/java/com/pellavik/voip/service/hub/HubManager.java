/*
 * Applies account additions, removals and changes through the XMPP manager on its own background
 * thread. It tells the registered listeners only when the XMPP call reports success. The listener
 * list is static, so it is shared by all HubManager instances, and a listener stays registered
 * until it is removed.
 */
package com.pellavik.voip.service.hub;

import com.pellavik.voip.VippieApplication;
import com.pellavik.voip.service.xmpp.Account;
import com.pellavik.voip.service.xmpp.XmppManagerApi;

import java.util.ArrayList;
import java.util.List;

public class HubManager extends TaskExecutor implements HubApi {
	static List listeners = new ArrayList();
	XmppManagerApi xmpp = VippieApplication.getXmppManager();

	public void addListener(HubListener listener) {
		listeners.add(listener);
	}

	public void removeListener(HubListener listener) {
		listeners.remove(listener);
	}

	public List getAccounts(int accountType) {

		return xmpp.getAccounts(accountType);
	}

	public void notifyAdded(Account account) {
		execute(new NotifyAddedTask(this, account));
	}

	public void notifyRemoved(Account account) {
		execute(new NotifyRemovedTask(this, account));
	}

	public void notifyChanged(Account account) {
		execute(new NotifyChangedTask(this, account));
	}

	@Override
	public void shutdown() {
		super.shutdown();

		if (xmpp != null) {
			xmpp = null;
		}
	}


}

/*
 * Supplies the hub contact list. It registers a SocialHubEventListener on construction, and both
 * reload and the listener's events queue a LoadCursorTask on its single thread, which delivers a
 * cursor to the callback. An account type given to the constructor limits the list to that type.
 */
package com.pellavik.voip.service.hub;

import com.pellavik.voip.VippieApplication;
import com.pellavik.voip.service.xmpp.AccountType;
import com.pellavik.voip.service.xmpp.XmppManagerApi;
import com.pellavik.voip.service.xmpp.core.ConnectionState;

public class SocialHubProvider extends TaskExecutor {
	String filter = "";
	AccountType accountType = null;
	CursorCallback listener;
	private HubEventListener eventListener = new SocialHubEventListener(this);
	private XmppManagerApi xmpp = VippieApplication.getXmppManager();

	public SocialHubProvider() {
		xmpp.addListener(eventListener);
	}

	public SocialHubProvider(AccountType accountType) {
		this();
		this.accountType = accountType;
	}

	public void setListener(CursorCallback listener) {
		this.listener = listener;
	}

	@Override
	public void shutdown() {
		if (xmpp != null) {
			xmpp.removeListener(eventListener);
			xmpp = null;
		}

		super.shutdown();
	}

	/**
	 * Clears any search filter, so the queued load returns all contacts unless an account type is
	 * set.
	 */
	public void reload() {
		filter = "";
		execute(new LoadCursorTask(this, listener));
	}

	public ConnectionState getConnectionState(long accountId) {

		return xmpp.getState(accountId);
	}

}

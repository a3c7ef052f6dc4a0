/*
 * Reloads the hub contact list whenever the XMPP layer reports a status, presence, roster,
 * contact, vCard or SIP message change. Each handler ignores its arguments and queues a new
 * LoadCursorTask on the provider's thread. The task takes the callback as it is now, but reads the
 * filter and account type only when it runs. Connection state changes keep the empty base
 * behaviour and trigger no reload.
 */
package com.pellavik.voip.service.hub;

import com.pellavik.voip.service.xmpp.Account;
import com.pellavik.voip.service.xmpp.Presence;
import com.pellavik.voip.service.xmpp.Roster;
import com.pellavik.voip.service.xmpp.VCard;
import com.jalvatra.messages.StoredMessage;
import com.jalvatra.util.Logger;

class SocialHubEventListener extends HubEventListener {
	final SocialHubProvider provider;

	SocialHubEventListener(SocialHubProvider provider) {
		this.provider = provider;
	}

	@Override
	public void onStatusChanged(Account account, int presence, String status) {
		provider.execute(new LoadCursorTask(provider, provider.listener));
	}

    @Override
    public void onPresenceChanged(Account account, Presence presence) {
		Logger.log("SocialHubProvider: onPresenceChanged()");
        provider.execute(new LoadCursorTask(provider, provider.listener));
    }

	@Override
	public void onRosterRetrieved(Account account, Roster roster) {
		provider.execute(new LoadCursorTask(provider, provider.listener));
	}

	@Override
	public void onContactRemoved(Account account, String jid) {
		provider.execute(new LoadCursorTask(provider, provider.listener));
	}

	@Override
	public void onVCardReceived(Account account, VCard vCard) {
		provider.execute(new LoadCursorTask(provider, provider.listener));
	}

	@Override
	public void onContactAdded(Account account) {
		provider.execute(new LoadCursorTask(provider, provider.listener));
	}

	@Override
	public void onSipMessageChanged(StoredMessage message) {
		provider.execute(new LoadCursorTask(provider, provider.listener));
	}
}

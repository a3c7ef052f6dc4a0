package com.pellavik.voip.reliance.social;

import android.os.Bundle;

import com.pellavik.voip.service.hub.HubManager;
import com.pellavik.voip.service.xmpp.Account;
import com.pellavik.voip.service.xmpp.AccountType;
import com.pellavik.voip.service.xmpp.XmppController;

import java.util.Iterator;

/**
 * Live chat with the help desk: signs in anonymously to the live-chat service, which asks the workgroup for
 * an agent; the room the agent invites to becomes the "Live Chat" conversation. Leaving ends the session.
 */
public class LivechatSingleThreadActivity extends SocialSingleThreadActivity {

	private HubManager hub;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		XmppController.getInstance().setListener(new LivechatChatsListener(this));

		hub = new HubManager();
		// Clears LIVECHAT accounts left in the hub, so the new account is the only one.
		removeLivechatAccounts();
		hub.notifyAdded(Account.create(AccountType.LIVECHAT));
	}

	@Override
	protected void onDestroy() {
		// Detach and clear chats first. Accounts are removed before hub shutdown, since removal
		// goes through the hub.
		XmppController.getInstance().setListener(null);
		XmppController.getInstance().clearChats();
		removeLivechatAccounts();
		hub.shutdown();
		super.onDestroy();
	}

	private void removeLivechatAccounts() {
		// getAccounts takes the account type's ordinal.
		for (Iterator it = hub.getAccounts(AccountType.LIVECHAT.ordinal()).iterator(); it.hasNext();) {
			hub.notifyRemoved((Account) it.next());
		}
	}
}

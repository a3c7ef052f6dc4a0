/*
 * Runnable that shows a contact's new presence status on the chat header's avatar view;
 * SingleChatListener posts it on the UI thread.
 */
package com.pellavik.voip.reliance.social;

import com.pellavik.voip.service.xmpp.Presence;

class PresenceUpdateTask implements Runnable {

	final SingleChatListener listener;
	final Presence presence;
	
	PresenceUpdateTask(SingleChatListener listener, Presence presence) {
		this.listener = listener;
		this.presence = presence;
	}
	
	@Override
	public void run() {
		listener.fragment.avatarView.setXmppPresence(presence.getStatus());
	}
	
}

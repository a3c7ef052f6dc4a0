/*
 * Relays message-store changes to every hub listener on the manager as SIP message events. A
 * folder change carries no message, so listeners receive null and the thread id is not passed on.
 */
package com.pellavik.voip.service.xmpp.core;

import com.pellavik.voip.service.hub.HubEventListener;
import com.jalvatra.messages.StoredMessage;
import com.jalvatra.messages.MessageListener;

import java.util.Iterator;

class SipEventForwarder implements MessageListener {

	final XmppManager manager;
	
	SipEventForwarder(XmppManager manager) {
		this.manager = manager;
	}
	
	@Override
	public void onFolderChanged(int threadId) {
		dispatchSipEvent(null);
	}

	@Override
	public void onMessageChanged(StoredMessage message) {
		dispatchSipEvent(message);
	}

	private void dispatchSipEvent(StoredMessage message) {
		// Iterates the manager's copy-on-write set, so listeners may be added or removed during a
		// dispatch without breaking it.
		for(Iterator it = manager.listeners.iterator(); it.hasNext(); ) {
			HubEventListener listener = (HubEventListener)it.next();
			
			listener.onSipMessageChanged(message);
		}
	}
}

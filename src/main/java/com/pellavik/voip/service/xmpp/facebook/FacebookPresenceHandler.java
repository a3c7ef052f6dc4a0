/*
 * An AccountHandler whose public setPresence queues a FacebookPresenceTask instead of a standard
 * presence command. The presence sent after authentication still goes through the base class's
 * private sendPresence, so it stays a plain PresenceCommand.
 */
package com.pellavik.voip.service.xmpp.facebook;

import com.pellavik.voip.service.xmpp.Account;
import com.pellavik.voip.service.xmpp.XmppException;
import com.pellavik.voip.service.xmpp.connection.ConnectionManager;
import com.pellavik.voip.service.xmpp.core.AccountHandler;
import com.pellavik.voip.service.xmpp.core.DispatcherHolder;
import com.jalvatra.util.Logger;

public class FacebookPresenceHandler extends AccountHandler {

	public FacebookPresenceHandler(Account account, ConnectionManager connector, DispatcherHolder dispatcher) {
		super(account, connector, dispatcher);
	}

	@Override
    public void setPresence(int presence, String status) throws XmppException {
        synchronized (lock) {
            // Same rules as the base class: a missing session throws, and submit errors are only
            // logged.
            requireSession();
            try {
                FacebookPresenceTask task = new FacebookPresenceTask(getAccount(), presence, status);
                this.commandQueue.submit(task);
            } catch (Exception e) {
                Logger.log(e);
            }
        }
    }
}

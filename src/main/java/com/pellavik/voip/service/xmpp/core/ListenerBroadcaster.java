/*
 * Fans out every XmppListener callback to all registered listeners, so a handler or command can
 * treat many listeners as a single one. Each method loops over the set and forwards its arguments
 * unchanged. Because each loop walks a copy-on-write snapshot, a listener can be added or removed,
 * even from inside a callback, without disturbing a delivery already under way; the change applies
 * from the next event on.
 */
package com.pellavik.voip.service.xmpp.core;

import com.pellavik.voip.service.xmpp.Account;
import com.pellavik.voip.service.xmpp.Presence;
import com.pellavik.voip.service.xmpp.Roster;
import com.pellavik.voip.service.xmpp.VCard;
import com.pellavik.voip.service.xmpp.XmppAttachment;
import com.pellavik.voip.service.xmpp.XmppContact;
import com.pellavik.voip.service.xmpp.XmppErrorCode;
import com.pellavik.voip.service.xmpp.XmppListener;
import com.pellavik.voip.service.xmpp.XmppMessage;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class ListenerBroadcaster implements XmppListener {

    /**
     * CopyOnWriteArraySet ignores duplicates, so a listener added twice still receives each event
     * once. Removing an absent listener does nothing. The set is raw-typed, so every loop casts it
     * to Set<XmppListener>.
     */
    private final Set listeners = new CopyOnWriteArraySet();

    /**
     * Writes copy the backing array, which keeps reads cheap while adds and removes cost more.
     */
    public void addListener(XmppListener xmppEventListener) {
        this.listeners.add(xmppEventListener);
    }

    public void removeListener(XmppListener xmppEventListener) {
        this.listeners.remove(xmppEventListener);
    }

    @Override
    public void onAuthenticated(Account account) {
        // There is no try/catch, so if one listener throws, the exception leaves this method and
        // the listeners after it miss this event. The same holds in every method below.
        for (XmppListener listener : (Set<XmppListener>) listeners) {
            listener.onAuthenticated(account);
        }
    }

    @Override
    public void onError(Account account, XmppErrorCode errorCode) {
        for (XmppListener listener : (Set<XmppListener>) listeners) {
            listener.onError(account, errorCode);
        }
    }

    @Override
    public void onConnecting(Account account) {
        for (XmppListener listener : (Set<XmppListener>) listeners) {
            listener.onConnecting(account);
        }
    }

    @Override
    public void onRosterRetrieved(Account account, Roster roster) {
        for (XmppListener listener : (Set<XmppListener>) listeners) {
            listener.onRosterRetrieved(account, roster);
        }
    }

    @Override
    public void onMessageReceived(Account account, XmppMessage message) {
        for (XmppListener listener : (Set<XmppListener>) listeners) {
            listener.onMessageReceived(account, message);
        }
    }


    @Override
    public void onMessageSent(Account account, XmppMessage message) {
        for (XmppListener listener : (Set<XmppListener>) listeners) {
            listener.onMessageSent(account, message);
        }
    }

    @Override
    public void onPresenceChanged(Account account, Presence presence) {
        for (XmppListener listener : (Set<XmppListener>) listeners) {
            listener.onPresenceChanged(account, presence);
        }
    }

    @Override
    public void onStatusChanged(Account account, int presence, String status) {
        for (XmppListener listener : (Set<XmppListener>) listeners) {
            listener.onStatusChanged(account, presence, status);
        }
    }

	@Override
	public void onContactUpdated(Account account, XmppContact contact) {
		for (XmppListener listener : (Set<XmppListener>) listeners) {
            listener.onContactUpdated(account, contact);
        }
	}

	@Override
	public void onContactRemoved(Account account, String jid) {
		for (XmppListener listener : (Set<XmppListener>) listeners) {
            listener.onContactRemoved(account, jid);
        }
	}

	@Override
	public void onContactAdded(Account account, XmppContact contact) {
		for (XmppListener listener : (Set<XmppListener>) listeners) {
            listener.onContactAdded(account, contact);
        }

	}

	@Override
	public void onSubscriptionRequest(Account account, String jid) {
		for (XmppListener listener : (Set<XmppListener>) listeners) {
            listener.onSubscriptionRequest(account, jid);
        }

	}


	@Override
	public void onVCardReceived(Account account, String userJid, VCard vcard) {
	    for (XmppListener listener : (Set<XmppListener>) listeners) {
	            listener.onVCardReceived(account, userJid, vcard);
	    }
	}

	/**
	 * Overload carrying the attachment bytes, fed from SessionEventListener.onAttachmentData.
	 */
	@Override
	public void onAttachmentReceived(Account account,
			XmppAttachment attachment, byte[] data)
	{
		for (XmppListener listener : (Set<XmppListener>) listeners) {
            listener.onAttachmentReceived(account, attachment, data);
        }
	}

	@Override
	public void onAttachmentReceived(Account account,
			XmppAttachment attachment) {
		for (XmppListener listener : (Set<XmppListener>) listeners) {
            listener.onAttachmentReceived(account, attachment);
        }
	}

	@Override
	public void onDisconnected(Account account) {
		for (XmppListener listener : (Set<XmppListener>) listeners) {
            listener.onDisconnected(account);
        }
	}

}

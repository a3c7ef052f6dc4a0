/*
 * Receives every account handler's events through the shared broadcaster, writes them to the
 * manager's database through the DAOs, then forwards them to the manager's hub listeners.
 * Connection callbacks update the manager's per-account state and error maps under its lock and
 * notify listeners only after releasing it. Roster, new-contact and avatar-hash events ask the
 * account's handler for vCards, and vCards that arrive are stored as avatars. Incoming chat
 * messages are saved to the application message store, shown as a notification and counted as
 * unread.
 */
package com.pellavik.voip.service.xmpp.core;

import com.pellavik.voip.DatabaseHelper;
import com.pellavik.voip.VippieApplication;
import com.pellavik.voip.messages.ChatMessage;
import com.pellavik.voip.service.hub.ChatItem;
import com.pellavik.voip.service.hub.HubEventListener;
import com.pellavik.voip.service.database.AccountDao;
import com.pellavik.voip.service.database.HubContactDao;
import com.pellavik.voip.service.xmpp.Account;
import com.pellavik.voip.service.xmpp.AccountType;
import com.pellavik.voip.service.xmpp.Presence;
import com.pellavik.voip.service.xmpp.Roster;
import com.pellavik.voip.service.xmpp.XmppListenerAdapter;
import com.pellavik.voip.service.xmpp.VCard;
import com.pellavik.voip.service.xmpp.XmppAttachment;
import com.pellavik.voip.service.xmpp.XmppContact;
import com.pellavik.voip.service.xmpp.XmppErrorCode;
import com.pellavik.voip.service.xmpp.XmppException;
import com.pellavik.voip.service.xmpp.XmppMessage;
import com.pellavik.voip.settings.NotificationManagement;
import com.pellavik.voip.settings.NotificationType;
import com.pellavik.voip.util.NotificationHelper;
import com.jalvatra.messages.MessageStore;
import com.jalvatra.util.Logger;

import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;

class XmppEventHandler extends XmppListenerAdapter {

	/**
	 * Shared manager whose database, listener set, lock and state maps the callbacks read and
	 * write.
	 */
	final XmppManager manager;
	
	XmppEventHandler(XmppManager manager) {
		this.manager = manager;
	}
	
	@Override
	public void onRosterRetrieved(Account account, Roster roster) {
		Logger.info(String.format("XMPP manager - roster retrieved, size: %d", roster.size()));
		// The roster is stored before listeners run, so a listener that reloads contacts from the
		// database sees the new entries.
		HubContactDao.insertRoster(manager.database, account, roster);
		for(Iterator it = manager.listeners.iterator(); it.hasNext(); ) {
			HubEventListener listener = (HubEventListener)it.next();
			
			listener.onRosterRetrieved(account, roster);
		}
		
		// Runs after the roster has been inserted, so the synced flag is checked against the rows
		// just written.
		synchronizeAvatars(account, roster);
	}
	
	private void synchronizeAvatars(Account account, Roster roster) {
		Logger.debug("Synchronizing avatars for account id:  " + account.getId());
		for (int i = 0; i < roster.size(); i++) {
			String jid = roster.getItem(i).getJid();
		
			// Only contacts not yet marked as synced get a vCard request. For example, a roster of
			// 10 with 7 synced issues 3 requests.
			if (!HubContactDao.isAvatarSynced(manager.database, account, jid)) {
				Logger.debug("Synchronizing avatar for: " + jid);
				scheduleVCardRetrieve(manager.findHandlerById(account.getId()), jid);
			} else {
				Logger.debug(jid + " avatar is up-to-date");
			}
		}
	}

	/**
	 * A scheduling failure is logged and swallowed, so one contact cannot stop the rest of the
	 * roster loop or the listener notifications that follow.
	 */
	private void scheduleVCardRetrieve(AccountHandler handler, String jid) {
		try {
			handler.retrieveVCard(jid);
		} catch (XmppException e) {
			Logger.warn(String.format("Error while scheduling vCard retrieve: %s", jid));
		}
	}

	@Override
	public void onContactAdded(Account account, XmppContact contact) {
		Logger.info(String.format("XMPP manager - contact added: %s", contact));
		
		HubContactDao.addContact(manager.database, account, contact);
		
		// The lookup is by id and yields null once the account's handler has been stopped and
		// removed. In that case the vCard request is skipped, but the contact is still stored and
		// listeners are still told.
		AccountHandler handler = manager.findHandlerById(account.getId());

		if (handler != null) {
			// Uses the bare JID, so the request names the contact and not one of its resources.
			scheduleVCardRetrieve(handler, contact.getJid().getBareJid());
		}

		for(Iterator it = manager.listeners.iterator(); it.hasNext(); ) {
			HubEventListener listener = (HubEventListener)it.next();
			
			// Listeners learn only which account changed. The new contact itself is not passed.
			listener.onContactAdded(account);
		}
	}

	
	@Override
	public void onContactUpdated(Account account, XmppContact contact) {
		// Updates are only logged: nothing is stored or forwarded.
		Logger.info(String.format("XMPP manager - contact updated: %s", contact));
	}

	@Override
	public void onContactRemoved(Account account, String jid) {
		Logger.info(String.format("XMPP manager - contact deleted: %s", jid));

		// Listeners hear of the removal only when the delete reports at least one affected row.
		// Otherwise the failure is logged and nothing is forwarded.
		if (HubContactDao.deleteContact(manager.database, account, jid) > 0) {
			for(Iterator it = manager.listeners.iterator(); it.hasNext(); ) {
				HubEventListener listener = (HubEventListener)it.next();
				
				listener.onContactRemoved(account, jid);
			}
		} else {
			Logger.error("Failed to delete " + jid + " from account: " + account);
		}
	}
	
	@Override
	public void onPresenceChanged(Account account, Presence presence) {
		Logger.info(String.format("XMPP manager - presence changed: %s", presence));
		
		// Contact presence is written first and then forwarded unchanged to each listener.
		HubContactDao.updatePresence(manager.database, account, presence);
		
		for(Iterator it = manager.listeners.iterator(); it.hasNext(); ) {
			HubEventListener listener = (HubEventListener)it.next();
			
			listener.onPresenceChanged(account, presence);
		}
	}

	@Override
	public void onStatusChanged(Account account, int presence, String status) {
		// The account's own status is written to its row and then copied onto the in-memory
		// Account, so code holding this object sees the new values without reloading it.
		AccountDao.updatePresence(manager.database, account, presence, status);

		account.setStatus(presence);
		account.setStatusMessage(status);

		for(Iterator it = manager.listeners.iterator(); it.hasNext(); ) {
			HubEventListener listener = (HubEventListener)it.next();
			
			listener.onStatusChanged(account, presence, status);
		}
	}

	@Override
	public void onMessageReceived(Account account, XmppMessage message) {
		Logger.info(String.format("XMPP manager - message received: %s", message));

		// Holding the manager's lock makes saves from different handlers' threads run one at a
		// time, and also serialises them with connection state updates.
		synchronized(manager.lock) {
			// Messages from this one fixed sender are skipped entirely: nothing is saved, no
			// notification is shown and no counter changes.
			if (!message.getFrom().equals("webchat@workgroup.rwebchat")) {
				storeMessage(account, message);
			}
		}
	}

	private void storeMessage(Account account, XmppMessage message) {
		MessageStore messageStore = VippieApplication.getMessageStore();
		// The time is the local clock at arrival, not a server timestamp. The same date goes to
		// the stored message and to the notification.
		Date date = Calendar.getInstance().getTime();
		messageStore.saveMessage(ChatMessage.createReceived(1, message.getFrom(), message.getBody(), date));

		// The contact lookup uses the application's database helper and only the sender JID, not
		// the account.
		ChatItem item = HubContactDao.getContactByJid(DatabaseHelper.getDatabase(), message.getFrom());
		
		// Live-chat accounts save the message but show no notification.
		if (account.getAccountType() != AccountType.LIVECHAT) {
			NotificationHelper.showXmppMessageNotification(VippieApplication.getAppContext(), item, message,  date);
		}
		
		NotificationManagement settings = new NotificationManagement();
		
		// Counters are chosen by substring of the sender. A sender containing "google" increments
		// the Google count, one containing "facebook" the Facebook count, and either match resets
		// the social count. A sender containing neither leaves every count alone.
		if (message.getFrom().contains("google")) {
			settings.incrementCount(NotificationType.UNREAD_GOOGLE_MESSAGES);
			settings.resetCount(NotificationType.UNREAD_SOCIAL_MESSAGES);
		}
		
		if (message.getFrom().contains("facebook")) {
			settings.incrementCount(NotificationType.UNREAD_FACEBOOK_MESSAGES);
			settings.resetCount(NotificationType.UNREAD_SOCIAL_MESSAGES);
		}
	}

	@Override
	public void onConnecting(Account account) {
		// A new attempt clears any error left from the previous one. Listeners are notified after
		// the lock is released.
		synchronized(manager.lock) {
			manager.connectionStates.put(account, ConnectionState.CONNECTING);
			manager.connectionErrors.remove(account);
		}
		manager.notifyStateChanged(account, ConnectionState.CONNECTING, null);
	}

	@Override
	public void onAuthenticated(Account account) {
		// Successful authentication moves the account straight to CONNECTED and drops any stored
		// error.
		synchronized(manager.lock) {
			manager.connectionStates.put(account, ConnectionState.CONNECTED);
			manager.connectionErrors.remove(account);
		}
		manager.notifyStateChanged(account, ConnectionState.CONNECTED, null);
	}

	@Override
	public void onDisconnected(Account account) {
		synchronized(manager.lock) {
			manager.connectionStates.put(account, ConnectionState.DISCONNECTED);
			manager.connectionErrors.remove(account);
		}
		// Contact presences are cleared in the database before listeners are told. A listener that
		// reads presence on this event then finds the contacts offline.
		clearPresences(account);
		manager.notifyStateChanged(account, ConnectionState.DISCONNECTED, null);
	}

	@Override
	public void onError(Account account, XmppErrorCode errorCode) {
		Logger.error(String.format("XMPP manager - on connection error: %s", errorCode));

		synchronized(manager.lock) {
			manager.connectionStates.put(account, ConnectionState.CONNECTION_ERROR);
			// The error code stays in the map until a later connecting, authenticated or
			// disconnected event removes it, or the manager clears the map.
			manager.connectionErrors.put(account, errorCode);
		}
		clearPresences (account);
		manager.notifyStateChanged(account, ConnectionState.CONNECTION_ERROR, errorCode);
	}

	private void clearPresences(Account account) {
		HubContactDao.clearPresences(manager.database, account);
	}

	@Override
	public void onSubscriptionRequest(Account account, String jid) {
		Logger.info(String.format("XMPP manager - on subscription request: %s", jid));

		AccountHandler handler = manager.findHandlerById(account.getId());

		try {
			// Every incoming subscription request is answered by subscribing back. A failure is
			// logged, and the presence below is still sent.
			handler.subscribe(jid);
		} catch (XmppException e) {
			Logger.logException(e);
		}

		try {
			// Re-sends the account's current status and status message after subscribing.
			handler.setPresence(account.getStatus(), account.getStatusMessage());
		} catch (XmppException e) {
			Logger.logException(e);
		}
	}

	@Override
	public void onVCardReceived(Account account, String jid, VCard vCard) {
		Logger.info(String.format("XMPP manager - vCard retrieved for jid: %s - %s", jid, vCard));

		// The vCard is written through both the contact DAO and the account DAO before listeners
		// run. Listeners receive the vCard but not the JID.
		HubContactDao.updateAvatar(manager.database, account, jid, vCard);
		AccountDao.updateAvatar(manager.database, account, jid, vCard);
		for(Iterator it = manager.listeners.iterator(); it.hasNext(); ) {
			HubEventListener listener = (HubEventListener)it.next();

			listener.onVCardReceived(account, vCard);
		}
	}

	@Override
	public void onAttachmentReceived(Account account, XmppAttachment attachment) {
		Logger.info(String.format("XMPP manager - onAvatarInfo: %s", attachment));
		String jid = attachment.getJid();
		// A vCard fetch is scheduled only when updateAvatarHash returns true. Otherwise the
		// attachment changes nothing beyond that call.
		if (HubContactDao.updateAvatarHash(manager.database, account, jid, attachment.getData())) {
			Logger.info("Scheduling vCard/avatar retrieve for: " + jid);
			scheduleVCardRetrieve(manager.findHandlerById(account.getId()), jid);
		}
	}
}

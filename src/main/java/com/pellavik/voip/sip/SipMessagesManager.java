/*
 * Sends text messages through the bound SIP service and stores and notifies incoming ones,
 * extending BaseMessagesManager. The base sendMessage runs only after the service has accepted a
 * message, and the base onNewMessage only after a message has been saved and notified.
 */
package com.pellavik.voip.sip;

import com.pellavik.voip.VippieApplication;
import com.pellavik.voip.blocking.BlockedContacts;
import com.pellavik.voip.messages.ChatMessage;
import com.pellavik.voip.settings.NotificationManagement;
import com.pellavik.voip.settings.NotificationType;
import com.pellavik.voip.util.NotificationHelper;
import com.jalvatra.contacts.Contact;
import com.jalvatra.messages.MessageStore;
import com.jalvatra.sip.BaseMessagesManager;
import com.jalvatra.sip.ISipManager;
import com.jalvatra.sip.RegistrationInfo;
import com.jalvatra.sip.SipUri;
import com.jalvatra.sip.TextMessage;
import com.jalvatra.util.Logger;

public class SipMessagesManager extends BaseMessagesManager {

	protected SipMessagesManager() {
	}

	@Override
	public boolean sendMessage(TextMessage message, long messageId) {
		boolean result = false;

		try {
			SipUri uri = message.getRemoteUri();
			// A target without a domain gets the registration host; the port is appended only when
			// it is not 5060, so host h with port 5080 becomes h:5080 while port 5060 gives plain
			// h.
			if(uri.isWithoutDomain()){
				// Add the registration server (and non-default port) as the domain
				RegistrationInfo info = getManager().getRegistrationInfo();
				int port = info.port;
				String serverHost = info.host;
				uri = SipUri.withDomain(uri, port == 5060 ? serverHost : serverHost + ":" + port);
			}
			
			boolean sent = false;
			if (SipManager.getService() != null) {
				sent = SipManager.getService().sendMessage(message.getBody(), uri.toSipString(), 
						message.getContentType(), message.getMessageId(), Long.toString(messageId));
			}
			Logger.debug("SipMessagesManager message sent: " + sent);
			// && short-circuits, so the base sendMessage runs only when the service accepted the
			// message; no bound service or any exception yields false.
			result = sent && super.sendMessage(message, messageId);
		} catch(Exception e) {
			Logger.info(e);
		}
		return result;
	}

	@Override
	protected void onNewMessage(TextMessage textMessage) {
		MessageStore messageStore = VippieApplication.getMessageStore();
		String address = textMessage.getRemoteUri().getUser();
		Contact contact = VippieApplication.getContactsRepository().findContactByNumber(address);
		// Blocked senders are dropped before anything is saved, counted or notified, and the base
		// class never sees the message.
		if (BlockedContacts.isBlocked(contact.getNumber())) {// Checking if client is in blocked list
			Logger.warn("SipMessagesManager onNewMessage contact is blocked:" + contact);
			return;
		}
		ChatMessage chatMessage = new ChatMessage(
				-1L, 0, 
				address, 
				textMessage.getBody(),
				textMessage.getDate(),
				3,
				null, 
				-1L);
		chatMessage.setContact(contact);
		NotificationManagement nm = new NotificationManagement();
		// The unread thread key is the contact's number when the contact has a positive id, else
		// the raw user part of the sender URI.
		nm.addUnreadThread(NotificationType.UNREAD_SIP_MESSAGES, contact.getContactId() > 0 ? contact.getNumber() : address);// the thread's address as the store keeps it
		nm.incrementCount(NotificationType.UNREAD_SIP_MESSAGES);
		messageStore.saveMessage(chatMessage);
		NotificationHelper.showMessageNotification(chatMessage);
		super.onNewMessage(textMessage);
	}

	@Override
	protected void onMessageSent(TextMessage message, long messageId) {
		super.onMessageSent(message, messageId);
	}

	@Override
	protected void attach(ISipManager manager) {
		super.attach(manager);
	}

	@Override
	protected void detach() {
		super.detach();
	}
}

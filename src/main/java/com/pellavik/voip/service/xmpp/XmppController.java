/*
 * Keeps the list of live-chat conversations. addChat joins the chat's multi-user room on the
 * connection from XmppConnectionHolder, using the configured nickname, and then records the chat.
 * refreshChats pushes a copy of the list to the registered listener.
 */
package com.pellavik.voip.service.xmpp;

import com.pellavik.voip.VippieApplication;
import com.pellavik.voip.service.hub.ChatItem;
import com.jalvatra.util.Logger;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smackx.muc.MultiUserChat;

/**
 * The live-chat conversations: joins the room an agent invites to and tells the screen about it.
 */
public class XmppController {
	private static final XmppController instance = new XmppController();

	private final List chats = new ArrayList();
	private ChatListListener listener;

	public static XmppController getInstance() {
		return instance;
	}

	public XMPPConnection getConnection() {
		return XmppConnectionHolder.getInstance().getConnection();
	}

	public void addChat(ChatItem chat) {
		try {
			// A failed join is only logged and the chat is still added below, so the list can hold
			// chats whose room was not joined.
			new MultiUserChat(getConnection(), chat.getJid()).join(VippieApplication.getSettings().getNickname());
		} catch (XMPPException e) {
			Logger.warn(e);
		}
		synchronized (chats) {
			chats.add(chat);
		}
	}

	public void refreshChats() {
		// Reads the field once, so a concurrent setListener(null) cannot clear it between the null
		// check and the call.
		ChatListListener current = listener;
		if (current != null) {
			synchronized (chats) {
				current.onChatsChanged(new ArrayList(chats));
			}
		}
	}

	public void setListener(ChatListListener listener) {
		this.listener = listener;
	}

	public void clearChats() {
		synchronized (chats) {
			chats.clear();
		}
	}
}

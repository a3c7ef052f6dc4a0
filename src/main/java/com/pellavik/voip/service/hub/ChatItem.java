/*
 * Holds the data for one hub contact or conversation entry: its identity, display text, avatar
 * bytes, account and contact type, unread and count totals, and presence. It is a plain mutable
 * bean with getters and setters. ConversationManager keeps one as the open conversation, and the
 * tasks and listeners in this package read its jid to match presence events and to load or save
 * messages. Because it is Serializable, every field type it holds must also be serializable for
 * serialization to succeed.
 */
package com.pellavik.voip.service.hub;

import com.pellavik.voip.service.xmpp.AccountType;

import java.io.Serializable;

public class ChatItem implements Serializable {
	private long id;
	/**
	 * There is a setter but no getter, so nothing in this class reads the value back.
	 */
	private long time;
	private String name;
	private String jid;
	private String lastMessage;
	private String subtitle;
	/**
	 * Raw image bytes. setAvatar and getAvatar pass the same array reference, so a change to the
	 * array through either side shows up in the item.
	 */
	private byte[] avatar;
	private AccountType accountType;
	private HubContactType contactType;
	private int unread;
	private int count;
	private long accountId;
	private int presence;
	private String presenceText;
	private String avatarHash;

	public void setId(long id) {
		this.id = id;
	}

	public long getId() {
		return id;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getJid() {
		return jid;
	}

	public void setJid(String jid) {
		this.jid = jid;
	}

	public int getUnread() {
		return unread;
	}

	public void setUnread(int unread) {
		this.unread = unread;
	}

	public String getLastMessage() {
		return lastMessage;
	}

	public void setLastMessage(String lastMessage) {
		this.lastMessage = lastMessage;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public String getSubtitle() {
		return this.subtitle;
	}

	public byte[] getAvatar() {
		return avatar;
	}

	public void setAvatar(byte[] avatar) {
		this.avatar = avatar;
	}

	public HubContactType getContactType() {
		return contactType;
	}

	public void setContactType(HubContactType contactType) {
		this.contactType = contactType;
	}

	public AccountType getAccountType() {
		return accountType;
	}

	public void setAccountType(AccountType accountType) {
		this.accountType = accountType;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public long getAccountId() {
		return accountId;
	}

	public void setAccountId(long accountId) {
		this.accountId = accountId;
	}

	public int getPresence() {
		return presence;
	}

	public void setPresence(int presence) {
		this.presence = presence;
	}

	public String getPresenceText() {
		return presenceText;
	}

	public void setPresenceText(String presenceText) {
		this.presenceText = presenceText;
	}

	public String getAvatarHash() {
		return avatarHash;
	}

	public void setAvatarHash(String avatarHash) {
		this.avatarHash = avatarHash;
	}

	/**
	 * Returns the jid, so string formatting shows the jid, as in the log line written by
	 * RefreshConversationTask. It gives null until setJid has been called.
	 */
	@Override
	public String toString() {
		return getJid();
	}
}

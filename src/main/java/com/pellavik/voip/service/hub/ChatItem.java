package com.pellavik.voip.service.hub;

import com.pellavik.voip.service.xmpp.AccountType;

import java.io.Serializable;

public class ChatItem implements Serializable {
	private long id;
	private long time;
	private String name;
	private String jid;
	private String lastMessage;
	private String subtitle;
	private byte[] avatar;
	private AccountType xmppContact;
	private HubContactType contactType;
	private int unread;
	private int count;

	public void setId(long l) {
		this.id = l;
	}

	public long getId() {
		return time;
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

	public AccountType getXmppContact() {
		return xmppContact;
	}

	public void setXmppContact(AccountType xmppContact) {
		this.xmppContact = xmppContact;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	@Override
	public String toString() {
		return getJid();
	}
}

/*
 * Holds one stored message: id, type, address, body, date, thread id, an optional linked contact,
 * and a bit set of flags. Flag bits change only through combineFlags and clearFlag, which
 * subclasses may override.
 */
package com.jalvatra.messages;

import com.jalvatra.contacts.Contact;

import java.util.Date;

public class StoredMessage {
	private long id;
	private int type;
	private String address;
	private String body;
	private Date date;
	private int flags;
	private long threadId;
	private Contact contact;

	/**
	 * Protected, so instances come from subclasses or this package.
	 */
	protected StoredMessage(long id, int type, String address, String body,
			Date datetime, int flags, long threadId) {
		this.id = id;
		this.type = type;
		this.address = address;
		this.body = body;
		this.date = datetime;
		this.flags = flags;
		this.threadId = threadId;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public int getType() {
		return type;
	}

	public String getAddress() {
		return address;
	}

	public String getBody() {
		return body;
	}

	public Date getDate() {
		return date;
	}

	public int getFlags() {
		return flags;
	}

	public boolean isRead() {
		return (getFlags() == 2);
	}

	public void setRead(boolean read) {
		if (read) {
			// Read state is bit 2, set or cleared without touching the other bits.
			flags = combineFlags(flags, 2);
		} else {
			flags = clearFlag(flags, 2);
		}
	}

	public void addFlags(int flag) {
		switch (flag) {
		// Falls through: 16 also adds 8, and 8 adds 4, so addFlags(16) on empty flags yields 28.
		case 16:
			addFlags(8);
		case 8:
			addFlags(4);
			break;
		}
		flags = combineFlags(flags, flag);
	}

	public void removeFlags(int flag) {
		// Clears only the given bits; unlike addFlags it does not cascade.
		flags = clearFlag(flags, flag);
	}

	public boolean hasFlag(int flag) {
		return (flags & flag) != 0;
	}

	protected int combineFlags(int to, int from) {
		return to | from;
	}

	protected int clearFlag(int to, int from) {
		return to & ~from;
	}

	public int isDelivered() {
		// Bit 0x1 marks delivery; the result is 1 or 0.
		if ((flags & 0x1) != 0) {
			return 1;
		}

		return 0;
	}

	public String toString() {
		return String.format(
				"id: %d address: %s body: %s isRead: %b isSent: %b", id, address, body,
						isRead(), hasFlag(4));
	}

	public long getThreadId() {
		return threadId;
	}

	public void setContact(Contact contact) {
		this.contact = contact;
	}

	public Contact getContact() {
		return contact;
	}
}

/*
 * Reads one contact-list row from a database cursor into a read-only value: name, jid, last
 * message, unread and contact counts, avatar bytes and a date. fromCursor looks up each column by
 * name, so the query must return the columns Name, Jid, LastMessage, UnreadCount, ContactsCount,
 * Avatar and Date.
 */
package com.pellavik.voip.service.hub;

import android.database.Cursor;

import com.jalvatra.util.Logger;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class HubContactRow {
	/**
	 * Shared by every row. The Date column text must match this pattern exactly, down to the
	 * seconds.
	 */
	private static final DateFormat dateFormat = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");

	private String name;
	private String jid;
	private String lastMessage;
	private int unreadCount;
	private int contactsCount;
	private byte[] avatar;
	private Date date;

	public static HubContactRow fromCursor(Cursor cursor) {
		String name = cursor.getString(cursor.getColumnIndex("Name"));
		String jid = cursor.getString(cursor.getColumnIndex("Jid"));
		String lastMessage = cursor.getString(cursor
				.getColumnIndex("LastMessage"));
		int unreadCount = cursor.getInt(cursor.getColumnIndex("UnreadCount"));
		int contactsCount = cursor.getInt(cursor.getColumnIndex("ContactsCount"));
		byte[] avatar = cursor.getBlob(cursor.getColumnIndex("Avatar"));
		Date date = readDate(cursor);
		return new HubContactRow(name, jid, lastMessage, unreadCount,
				contactsCount, avatar, date);
	}

	/**
	 * Text that does not parse is logged and gives a null date. The row is still built.
	 */
	private static Date readDate(Cursor cursor) {
		try {
			return dateFormat.parse(cursor.getString(cursor
					.getColumnIndex("Date")));
		} catch (ParseException e) {

			Logger.logError(e);
		}
		return null;
	}

	public HubContactRow(String name, String jid, String lastMessage,
			int unreadCount, int contactsCount, byte[] avatar, Date date) {
		this.name = name;
		this.jid = jid;
		this.lastMessage = lastMessage;
		this.unreadCount = unreadCount;
		this.contactsCount = contactsCount;
		this.avatar = avatar;
		this.date = date;
	}

	public String getName() {
		return name;
	}

	public String getJid() {
		return jid;
	}

	public String getLastMessage() {
		return lastMessage;
	}

	public int getContactsCount() {
		return contactsCount;
	}

	public byte[] getAvatar() {
		return avatar;
	}

	public Date getDate() {
		return date;
	}
}

/*
 * Builds one conversation row from a joined cursor: the message, the contact it belongs to and a
 * time-separator label. fromCursor reads the columns prefixed with Message. It then passes the
 * same cursor position to HubContactDao.readContact for the contact columns, and finally reads
 * TimeSeparator.
 */
package com.pellavik.voip.service.hub;

import android.database.Cursor;

import com.pellavik.voip.messages.ChatMessage;
import com.pellavik.voip.service.database.HubContactDao;
import com.jalvatra.messages.StoredMessage;
import com.jalvatra.util.Logger;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MessageRow {
	/**
	 * Shared by all rows. The MessageDate text must match this pattern.
	 */
	private static final DateFormat dateFormat = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");

	private StoredMessage message;
	private ChatItem conversation;
	private String timeSeparator;

	public MessageRow(StoredMessage message, ChatItem conversation,
			String timeSeparator) {
		this.message = message;
		this.conversation = conversation;
		this.timeSeparator = timeSeparator;
	}

	public StoredMessage getMessage() {
		return message;
	}

	public static MessageRow fromCursor(Cursor cursor) {
		StoredMessage message = readMessage(cursor);

		ChatItem conversation = HubContactDao.readContact(cursor);

		String timeSeparator = readTimeSeparator(cursor);
		
		return new MessageRow(message, conversation, timeSeparator);
	}

	private static StoredMessage readMessage(Cursor cursor) {
		long id = cursor.getLong(cursor.getColumnIndex("MessageId"));

		String address = cursor.getString(cursor
				.getColumnIndex("MessageAddress"));
		String body = cursor.getString(cursor.getColumnIndex("MessageBody"));
		int delivered = cursor.getInt(cursor.getColumnIndex("MessageStatus"));
		Date date = readMessageDate(cursor);
		String folder = cursor.getString(cursor.getColumnIndex("MessageFolder"));

		// The 1 and -1L arguments are the same for every row built here. The MessageStatus int is
		// passed in as the delivered value.
		return new ChatMessage(id, 1, address, body, date, delivered, folder, -1L);
	}

	/**
	 * A MessageDate that fails to parse is logged and gives a null date instead of an exception.
	 */
	private static Date readMessageDate(Cursor cursor) {
		try {
			return dateFormat.parse(cursor.getString(cursor
					.getColumnIndex("MessageDate")));
		} catch (ParseException e) {

			Logger.logError(e);
		}
		return null;
	}

	/**
	 * Returns the message's delivered value, which is an int here.
	 */
	public int getStatus() {
		return message.isDelivered();
	}

	/**
	 * Stored as read. It is null when the column holds SQL NULL.
	 */
	private static String readTimeSeparator(Cursor cursor) {
		return cursor.getString(cursor.getColumnIndex("TimeSeparator"));
	}

	public String getTimeSeparator() {
		return timeSeparator;
	}
}

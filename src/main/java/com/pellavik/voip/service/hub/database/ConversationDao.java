package com.pellavik.voip.service.hub.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.pellavik.voip.service.hub.ChatItem;
import com.jalvatra.messages.StoredMessage;

/**
 * The messages of one social hub conversation (table xmpp_messages).
 */
public class ConversationDao {

	/**
	 * The leading and trailing spaces keep the joined SQL valid; both halves of the union must
	 * list the same columns.
	 */
	private static final String CONTACT_COLUMNS = " c._id AS Id, c.account_id AS AccountId, c.name AS Name, c.jid AS Jid,"
			+ " c.presence AS Presence, c.presence_text AS PresenceText, c.avatar_hash AS AvatarHash, c.avatar AS Avatar ";

	public static int deleteMessage(SQLiteDatabase db, StoredMessage message) {
		// Returns the number of rows deleted, 0 when the message is already gone.
		return db.delete("xmpp_messages", "id = ?", new String[] { String.valueOf(message.getId()) });
	}

	/**
	 * The messages exchanged with the conversation's address, oldest first, each day headed by a row whose
	 * TimeSeparator holds the day; every row also carries the contact's columns.
	 */
	public static Cursor loadMessages(SQLiteDatabase db, ChatItem conversation) {
		String jid = conversation.getJid();
		// The address is bound twice, once per half. A day row's _id is the negated smallest
		// message id of that day. Day rows take 00:00:00 and RowKind 0, so they sort before a
		// message sent at exactly midnight. Messages without a hub_contact row keep null contact
		// columns.
		return db.rawQuery("SELECT * FROM ("
				+ " SELECT m.id AS _id, m.id AS MessageId, m.address AS MessageAddress, m.body AS MessageBody,"
				+ " m.status AS MessageStatus, m.date AS MessageDate, m.folder AS MessageFolder, NULL AS TimeSeparator, 1 AS RowKind,"
				+ CONTACT_COLUMNS
				+ " FROM xmpp_messages m LEFT OUTER JOIN hub_contact c ON c.jid = m.address WHERE m.address = ?"
				+ " UNION ALL"
				+ " SELECT -MIN(m.id) AS _id, 0 AS MessageId, m.address AS MessageAddress, '' AS MessageBody,"
				+ " 0 AS MessageStatus, date(m.date) || ' 00:00:00' AS MessageDate, NULL AS MessageFolder,"
				+ " date(m.date) || ' 00:00:00' AS TimeSeparator, 0 AS RowKind,"
				+ CONTACT_COLUMNS
				+ " FROM xmpp_messages m LEFT OUTER JOIN hub_contact c ON c.jid = m.address WHERE m.address = ?"
				+ " GROUP BY date(m.date)"
				+ ") ORDER BY MessageDate ASC, RowKind ASC, MessageId ASC", new String[] { jid, jid });
	}

	/**
	 * Marks the conversation's messages read.
	 */
	public static void saveConversation(SQLiteDatabase db, ChatItem conversation) {
		// Sets the bit with value 2 in status; running it again changes nothing.
		db.execSQL("UPDATE xmpp_messages SET status = (status | 2) WHERE address = ?", new Object[] { conversation.getJid() });
	}
}

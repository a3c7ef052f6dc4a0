package com.pellavik.voip.service.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.pellavik.voip.service.hub.HubContactRow;

/**
 * Queries over the unread social hub messages (table xmpp_messages).
 */
public class MessageRepository {

    /**
     * The contact of the newest unread incoming message, with that message, its unread count and the number of
     * contacts that have unread messages; null when nothing is unread.
     */
    public static HubContactRow getLatestContact(SQLiteDatabase db) {
        Cursor cursor = db.rawQuery("SELECT c.name AS Name, m.address AS Jid, m.body AS LastMessage, m.date AS Date, c.avatar AS Avatar,"
                + " (SELECT count(*) FROM xmpp_messages u WHERE u.address = m.address AND (u.status & 3) = 0) AS UnreadCount,"
                + " (SELECT count(DISTINCT u.address) FROM xmpp_messages u WHERE (u.status & 3) = 0) AS ContactsCount"
                + " FROM xmpp_messages m LEFT OUTER JOIN hub_contact c ON c.jid = m.address"
                + " WHERE (m.status & 3) = 0 ORDER BY m.date DESC, m.id DESC LIMIT 1", null);
        try {
            return cursor.moveToFirst() ? HubContactRow.fromCursor(cursor) : null;
        } finally {
            cursor.close();
        }
    }
}

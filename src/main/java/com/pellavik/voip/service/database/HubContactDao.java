package com.pellavik.voip.service.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.pellavik.voip.service.hub.ChatItem;
import com.pellavik.voip.service.hub.HubContactType;
import com.pellavik.voip.service.xmpp.Account;
import com.pellavik.voip.service.xmpp.AccountType;
import com.pellavik.voip.service.xmpp.Presence;
import com.pellavik.voip.service.xmpp.Roster;
import com.pellavik.voip.service.xmpp.RosterEntry;
import com.pellavik.voip.service.xmpp.VCard;
import com.pellavik.voip.service.xmpp.XmppContact;
import com.jalvatra.util.Logger;

/**
 * Static helpers over hub_contact. The queries join account and xmpp_messages, so both of those
 * tables must exist.
 */
public class HubContactDao {

    public static void createTable(SQLiteDatabase db) {
        // jid must not be null, but nothing makes it unique, so the same jid can have one row per
        // account. This class writes avatar_sync as 0 (avatar pending) or 1 (fetched).
        db.execSQL("CREATE TABLE IF NOT EXISTS hub_contact"
                + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, account_id INTEGER, jid TEXT NOT NULL, name TEXT, presence INTEGER,presence_text TEXT, avatar_hash TEXT, avatar BLOB, avatar_sync INTEGER)");
    }

    public static void dropTable(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS hub_contact;");
    }

    /**
     * Returns an open cursor that the caller must close, or null if the query throws. The inner
     * join drops contacts whose account row is missing. Only messages whose status has both low
     * bits clear are counted: status 4 counts, 5 or 6 does not. A contact with no such messages
     * gets NULL in UnReadMessages.
     */
    public static Cursor getAllContacts(SQLiteDatabase db) {
        Cursor cursor = null;
        try {
            cursor = db
                    .rawQuery(
                            " SELECT " + " c._id           AS _id, "
                            + " c._id           AS Id, "
                            + " c.account_id    AS AccountId, "
                            + " c.name          AS Name, "
                            + " c.jid           AS Jid, "
                            + " c.presence      AS Presence, "
                            + " c.presence_text AS PresenceText, "
                            + " c.avatar_hash   AS AvatarHash, "
                            + " c.avatar        AS Avatar, "
                            + " a.account_type  AS AccountType, "
                            + " m.Unread        AS UnReadMessages, "
                            + " 1               AS Type "
                            + " FROM hub_contact c "
                            + " JOIN account a ON a._id = c.account_id "
                            + " LEFT OUTER JOIN ( "
                            + "     SELECT m.address, count(status) AS UnRead "
                            + "     FROM xmpp_messages m "
                            + "     WHERE (m.status & ? = 0) AND (m.status & ? = 0) "
                            + "     GROUP BY m.address) m ON m.address=c.jid "
                            + "    ORDER BY c.name",
                            new String[] { String.valueOf(1),
                                String.valueOf(2) });

        } catch (Exception e) {
            e.printStackTrace();
            closeCursor(null);
        }
        return cursor;
    }

    /**
     * The two masks 1 and 3 together mean the same as status & 3 = 0, so this counts the same
     * messages as getAllContacts. SQLite sorts NULL below every value, so contacts with no unread
     * messages come last under DESC. The cursor must be closed by the caller, and it is null on
     * error.
     */
    public static Cursor getContactsByAccountType(SQLiteDatabase db, AccountType accountType) {
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(" SELECT " + " c._id           AS _id, "
                    + " c._id           AS Id, "
                    + " c.account_id    AS AccountId, "
                    + " c.name          AS Name, "
                    + " c.jid           AS Jid, "
                    + " c.presence      AS Presence, "
                    + " c.presence_text AS PresenceText, "
                    + " c.avatar_hash   AS AvatarHash, "
                    + " c.avatar        AS Avatar, "
                    + " a.account_type  AS AccountType, "
                    + " m.Unread        AS UnReadMessages, "
                    + " 1               AS Type "
                    + " FROM hub_contact c "
                    + " JOIN account a ON a._id = c.account_id "
                    + " LEFT OUTER JOIN ( "
                    + "     SELECT m.address, count(status) AS UnRead "
                    + "     FROM xmpp_messages m "
                    + "     WHERE (m.status & ? = 0) AND (m.status & ? = 0) "
                    + "     GROUP BY m.address) m ON m.address=c.jid WHERE a.account_type = ?"
                      + " ORDER BY m.Unread DESC, c.name ASC",
                    new String[] {
                    		String.valueOf(1),
                    		String.valueOf(3),
                    		Integer.toString(accountType.ordinal())});

        } catch (Exception e) {
            Logger.logException( e);    
            closeCursor(null);
        }
        return cursor;
    }

    /**
     * Searches contacts by name or jid.
     */
    public static Cursor searchContacts(SQLiteDatabase db, String query) {
        // Each contact comes out once. The name-prefix branch gives Prio 0 and the substring
        // branch gives Prio 1. A prefix match always also matches the substring branch, so GROUP
        // BY merges the pair and MIN keeps 0. There is no ORDER BY. SQLite LIKE ignores ASCII case
        // by default. A null query throws inside the try, so the result is a null cursor.
        Cursor cursor = null;
        try {
            // For the query "a_b", fwMatch is "a\_b%" and partMatch is "%a\_b%", so "_" only
            // matches itself.
            String fwMatch = escapeLike(query, "\\") + "%";
            String partMatch = "%" + escapeLike(query, "\\") + "%";
            cursor = db
                    .rawQuery(
                            " SELECT  "
                                    + " x._id          AS _id, "
                                    + "  x.Id           AS Id, "
                                    + "  x.AccountId    AS AccountId, "
                                    + "  x.Name         AS Name, "
                                    + "  x.Jid          AS Jid, "
                                    + "  x.presence     AS Presence, "
                                    + "  x.PresenceText AS PresenceText, "
                                    + "  x.AvatarHash   AS AvatarHash, "
                                    + "  x.Avatar       AS Avatar, "
                                    + "  x.Type         AS Type, "
                                    + "  MIN(x.Prio)    AS Prio "
                                    + "FROM ( "
                                    + "  SELECT "
                                    + "   c._id           AS _id, "
                                    + "  c._id           AS Id, "
                                    + "   c.account_id    AS AccountId, "
                                    + "   c.name          AS Name, "
                                    + "   c.jid           AS Jid, "
                                    + "   c.presence      AS Presence, "
                                    + "   c.presence_text AS PresenceText, "
                                    + "   c.avatar_hash   AS AvatarHash, "
                                    + "   c.avatar        AS Avatar, "
                                    + "   1               AS Type, "
                                    + "   0               AS Prio "
                                    + "  FROM hub_contact c "
                                    + "  JOIN account a ON a._id = c.account_id "
                                    + "  WHERE c.Name LIKE ? ESCAPE '\\' "
                                    + "  UNION ALL "
                                    + "  SELECT "
                                    + "     c._id           AS _id, "
                                    + "    c._id           AS Id, "
                                    + "   c.account_id    AS AccountId, "
                                    + "    c.name          AS Name, "
                                    + "    c.jid           AS Jid, "
                                    + "    c.presence      AS Presence, "
                                    + "    c.presence_text AS PresenceText, "
                                    + "    c.avatar_hash   AS AvatarHash, "
                                    + "    c.avatar        AS Avatar, "
                                    + "    1               AS Type, "
                                    + "    1               AS Prio "
                                    + "  FROM hub_contact c "
                                    + "   JOIN account a ON a._id = c.account_id "
                                    + "  WHERE c.Name LIKE ? ESCAPE '\\' OR "
                                    + "        c.Jid  LIKE ? ESCAPE '\\' "
                                    + " ) x "
                                    + "  JOIN account a ON a._id = x.AccountId "
                                    + " GROUP BY "
                                    + "  x.Id , "
                                    + "  x.AccountId, "
                                    + "  x.Name, "
                                    + "  x.Jid, "
                                    + "  x.Presence, "
                                    + "  x.PresenceText, "
                                    + "  x.AvatarHash, "
                                    + "  x.Avatar, "
                                    + " x.Type ;",
                            new String[] { fwMatch,    
                            		partMatch,
                            		partMatch,
                                     });
        } catch (Exception e) {
            e.printStackTrace();
            closeCursor(null);
        }
        return cursor;
    }

    /**
     * Closes only a cursor that is non-null and still open. Errors from close are ignored.
     */
    private static void closeCursor(Cursor cursor) {
        try {
            if (cursor != null && !cursor.isClosed()) {
            	cursor.close();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Puts escapeSequence before every % and _. With "\\", "50%_off" becomes "50\%\_off". A null
     * likeString throws.
     */
    public static String escapeLike(String likeString, String escapeSequence) {
        return likeString.replace("%", escapeSequence + "%").replace("_",
                escapeSequence + "_");
    }

    /**
     * Id, AccountId, Name, Jid, Presence, PresenceText and AvatarHash must exist in the cursor.
     * getContactByJid selects no Type or UnReadMessages, so those fields stay unset there. In
     * every query here column 0 is _id, so an index above 0 means the column is present.
     */
    public static ChatItem readContact(Cursor cursor) {
        ChatItem item = new ChatItem();
        item.setId(cursor.getLong(cursor.getColumnIndex("Id")));
        item.setAccountId(cursor.getLong(cursor.getColumnIndex("AccountId")));
        item.setName(cursor.getString(cursor.getColumnIndex("Name")));
        item.setJid(cursor.getString(cursor.getColumnIndex("Jid")));
        item.setPresence(cursor.getInt(cursor.getColumnIndex("Presence")));
        item.setPresenceText(cursor.getString(cursor.getColumnIndex("PresenceText")));
        item.setAvatarHash(cursor.getString(cursor.getColumnIndex("AvatarHash")));
        int columnIndex = cursor.getColumnIndex("Avatar");
        if (columnIndex > 0) {
            item.setAvatar(cursor.getBlob(columnIndex));
        }

        columnIndex = cursor.getColumnIndex("Type");
        if (columnIndex > 0) {
            item.setContactType(HubContactType.fromCode(cursor.getInt(columnIndex)));
        }
        columnIndex = cursor.getColumnIndex("AccountType");
        if (columnIndex > 0) {
            item.setAccountType(AccountType.fromCode(cursor.getInt(columnIndex)));
        }
        columnIndex = cursor.getColumnIndex("UnReadMessages");
        if (columnIndex > 0) {
            item.setUnread(cursor.getInt(columnIndex));
        }
        return item;
    }

    /**
     * Writes no avatar and no avatar_sync. Because jid must not be null, a contact without one is
     * rejected by insert, which is logged rather than thrown.
     */
    public static void insertContact(SQLiteDatabase db, ChatItem contact) {
        assertOpen(db);

        ContentValues values = new ContentValues();
        values.put("account_id", contact.getAccountId());
        values.put("name", contact.getName());
        values.put("jid", contact.getJid());
        values.put("presence", contact.getPresence());
        values.put("presence_text", contact.getPresenceText());
        values.put("avatar_hash", contact.getAvatarHash());

        if (db.insert("hub_contact", null, values) < 0) {
            Logger.error("Inserting contact failed! "
                    + contact);
        }
    }

    private static void assertOpen(SQLiteDatabase db) {
        if (db == null || !db.isOpen()) {
            throw new IllegalStateException("HubContactDAO: sanity check failed!");
        }
    }

    /**
     * The messages must be deleted first, because the subquery finds their addresses through the
     * contact rows the second step removes. Messages match by address alone, so ones stored under
     * the same jid for another account go too. An account that simply had no contacts is also
     * logged as a failure.
     */
    public static void removeContacts(SQLiteDatabase db, long accountId) {
        if (db == null) {
            throw new NullPointerException("HubContactDAO: removeContacts failed!");
        }

        db.execSQL("DELETE FROM xmpp_messages WHERE address IN ( "
                + "  SELECT c.jid " + "  FROM hub_contact c "
                + "  WHERE c.account_id = ? )", new String[] { String.valueOf(accountId) });

        if (db.delete("hub_contact", "account_id=?", new String[] { String.valueOf(accountId) }) == 0) {
            Logger.error("Removing contacts for account_id "
                    + accountId + " failed! ");
        }
    }

    /**
     * Upserts each roster entry by (account_id, jid) inside one transaction. Any exception skips
     * setTransactionSuccessful, so every entry rolls back. Existing rows keep their avatar
     * columns.
     */
    public static void insertRoster(SQLiteDatabase db, Account account,
            Roster roster) {
        if (db == null || account == null || roster == null) {
            throw new NullPointerException("insertRoster failed!");
        }
        try {
            db.beginTransaction();
            ContentValues values = new ContentValues();
            for (int i = 0; i < roster.size(); ++i) {
                RosterEntry item = roster.getEntry(i);
                String nick = item.getName();
                String jid = item.getJid();
                Presence presence = roster.getPresence(jid);
                // Needed because the insert branch adds avatar_sync. Without the clear, that 0
                // would go into the next entry's update and reset its avatar state.
                values.clear();

                values.put("account_id", account.getId());
                values.put("jid", jid);
                values.put("name", nick);
                values.put("presence", presence.getState());
                values.put("presence_text", presence.getText());

                int rowsUpdated = db
                        .update(
                                "hub_contact",
                                values,
                                " account_id = ? AND jid = ?",
                                new String[] {
                                        String.valueOf(account.getId()),
                                        jid });
                if (rowsUpdated <= 0) {
                    // Set only on insert, so an update never marks an existing contact's avatar as
                    // pending again.
                    values.put("avatar_sync", 0);
                    db.insert("hub_contact", null, values);
                }
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();        } finally {
            db.endTransaction();
        }
    }

    /**
     * The row is matched by presence.getJid() exactly as given. Update errors are logged and not
     * rethrown.
     */
    public static void updatePresence(SQLiteDatabase db, Account account,
            Presence presence) {
        if (db == null || account == null || presence == null) {
            throw new NullPointerException("update presence failed!");
        }
        try {
            ContentValues values = new ContentValues();

            values.put("presence", presence.getState());
            values.put("presence_text", presence.getText());

            db.update("hub_contact", values, "account_id = ? AND jid = ?",
                    new String[] { String.valueOf(account.getId()), presence.getJid() });

        } catch (Exception e) {
            e.printStackTrace();        }
    }

    /**
     * Upsert keyed by bare jid. The presence column is not written, so a newly inserted row has
     * NULL presence. Returns true when a row was updated or inserted, false on failure or
     * exception.
     */
    public static boolean addContact(SQLiteDatabase db, Account account,
            XmppContact contact) {
        assertOpen(db);

        try {
            ContentValues values = new ContentValues();
            values.put("account_id", account.getId());
            values.put("name", contact.getName());
            values.put("jid", contact.getAddress().getBareJid());
            values.put("presence_text", contact.getPresenceText());
            int n = db.update("hub_contact", values,
                    " account_id = ? AND jid = ?", new String[] {
                            String.valueOf(account.getId()), contact.getAddress().getBareJid() });
            if (n <= 0) {
                return db.insert("hub_contact", null, values) != -1;
            }
            return true;
        } catch (Exception e) {
            Logger.error("Adding contact failed! Reason: " + e.getMessage());
        }
        return false;
    }

    /**
     * Messages for the jid are deleted before the contact and are matched by address alone, across
     * accounts. The value returned on success is the number of contact rows deleted.
     */
    public static int deleteContact(SQLiteDatabase db, Account account,
            String jid) {
        assertOpen(db);
        int rows = 0;

        try {
            rows = db.delete("xmpp_messages", "address = ?", new String[] { jid });
            Logger.debug( String.format(
                    "Removed %d messages associated with %s", rows, jid));
            rows = db.delete("hub_contact", "account_id = ? AND jid = ?",
                    new String[] { String.valueOf(account.getId()), jid });
        } catch (Exception e) {
            e.printStackTrace();        }
        return rows;
    }

    public static void updateAvatar(SQLiteDatabase db, final Account account,
            final String jid, final VCard vCard) {
        assertOpen(db);

        try {
            ContentValues values = new ContentValues();
            values.put("avatar_hash", vCard.getAvatarHash());
            values.put("avatar", vCard.getAvatar());
            // isAvatarSynced reports true only for this value. updateAvatarHash sets it back to 0.
            values.put("avatar_sync", 1); // 1 - sync done

            int ret = db.update("hub_contact", values,
                    "account_id = ? AND jid = ?",
                    new String[] { String.valueOf(account.getId()), jid });

            if (ret <= 0) {
                Logger.error("updateAvatar failed!");
            }

        } catch (Exception e) {
            Logger.error( e.getMessage());    
        }

    }

    /**
     * Matches by jid across all accounts. If several accounts hold the jid, only the first row
     * returned is read. Returns null when nothing matches or the query throws.
     */
    public static ChatItem getContactByJid(SQLiteDatabase db, String jid) {
        Cursor cursor = null;
        ChatItem contact = null;
        try {
            cursor = db.rawQuery(" SELECT " + "  c._id           AS _id, "
                    + "  c._id           AS Id, "
                    + "  c.account_id    AS AccountId, "
                    + "  a.account_type  AS AccountType, "
                    + "  c.name          AS Name, " + "  c.jid           AS Jid, "
                    + "  c.presence      AS Presence, "
                    + "  c.presence_text AS PresenceText, "
                    + "  c.avatar_hash   AS AvatarHash, "
                    + "  c.avatar        AS Avatar "
                    + " FROM hub_contact c "
                    + " JOIN account a ON a._id = c.account_id "
                    + " WHERE c.jid = ?",
                    new String[] { jid });
            if (cursor != null && cursor.moveToFirst()) {
                contact = readContact(cursor);
            }
        } catch (Exception e) {
            Logger.error( e.getMessage());    
        } finally {
            closeCursor(cursor);
        }
        return contact;
    }

    /**
     * Sets presence to 7 for every contact of the account and leaves presence_text as it is.
     */
    public static void clearPresences(SQLiteDatabase db, Account account) {
        assertOpen(db);
        ContentValues values = new ContentValues();
        values.put("presence", 7);
        int rows = db.update("hub_contact", values, "account_id = ?",
                new String[] { String.valueOf(account.getId()) });
        Logger.debug( String.format(
                "clearing presences: %d rows affected", rows));
    }

    /**
     * False when no row matches, when the flag is anything but 1, or when the query throws.
     */
    public static boolean isAvatarSynced(SQLiteDatabase db, Account account,
            String jid) {
        assertOpen(db);
        Cursor cursor = null;
        boolean sync = false;
        try {
            cursor = db.rawQuery(" SELECT avatar_sync " + " FROM hub_contact c "
                    + " WHERE account_id = ? AND c.jid = ?",
                    new String[] { String.valueOf(account.getId()), jid });
            if (cursor != null && cursor.moveToFirst()) {
                int sync_flag = cursor.getInt(cursor
                        .getColumnIndex("avatar_sync"));
                sync = (1 == sync_flag);
            }
        } catch (Exception e) {
            Logger.error( e.getMessage());      
            sync = false;
        } finally {
            closeCursor(cursor);
        }

        return sync;
    }

    /**
     * Stores the new avatar hash and resets the sync flag, but only when the
     * hash differs from the stored one.
     *
     * @return true if the avatar hash changed
     */
    public static boolean updateAvatarHash(SQLiteDatabase db, Account account,
            String jid, String avatarHash) {
        assertOpen(db);
        boolean isAvatarChanged = true;

        ContentValues values = new ContentValues();
        values.put("avatar_sync", 0);
        values.put("avatar_hash", avatarHash);

        // IS NOT compares NULL as a value, so a stored NULL hash against a new hash counts as
        // changed. Rows whose hash already equals avatarHash are left alone.
        int rows = db.update("hub_contact", values,
                "account_id = ? AND jid = ? AND avatar_hash IS NOT ?",
                new String[] { String.valueOf(account.getId()), jid,
                        avatarHash });
        // Also reached when no contact matches the account and jid, and that is reported as
        // unchanged.
        if (rows == 0) {
            isAvatarChanged = false;
            Logger.debug( String.format(
                    "Avatar hash for %s DID NOT change", jid));
        } else {
            Logger.debug( String.format("Avatar hash for %s changed",
                    jid));
        }

        return isAvatarChanged;
    }

}

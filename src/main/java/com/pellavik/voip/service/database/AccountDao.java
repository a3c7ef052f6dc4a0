/*
 * Stores accounts in one SQLite table named account and converts between its rows and Account
 * objects: writes go through Account.toContentValues, and every read builds its Account with
 * readAccount. All methods are static and take a database from the caller, so the class keeps no
 * state of its own. createTable must have run before any other call. Most failures are caught and
 * logged, and the caller gets a fallback value (-1, an empty list, null or false) instead of an
 * exception.
 */
package com.pellavik.voip.service.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.pellavik.voip.service.xmpp.Account;
import com.pellavik.voip.service.xmpp.AccountType;
import com.pellavik.voip.service.xmpp.VCard;
import com.jalvatra.util.Logger;

import java.nio.channels.IllegalSelectorException;
import java.util.ArrayList;
import java.util.List;

public class AccountDao {

    public static void createTable(SQLiteDatabase db) {
        // IF NOT EXISTS makes repeated calls harmless. ssl_enabled holds an integer flag that
        // readAccount treats as true only when it equals 1.
        db.execSQL("CREATE TABLE IF NOT EXISTS account"
                + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, account_type INTEGER, login TEXT, passwd TEXT, host TEXT, port INTEGER, presence INTEGER, presence_text TEXT, service_name TEXT, token TEXT, expiration_time INTEGER,avatar BLOB, name TEXT, ssl_enabled INTEGER)");
    }

    public static void dropTable(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS account;");
    }

    /**
     * Returns the new row id, or -1 when the insert fails. That id is the value that
     * deleteAccount, updateAccount and getAccountById later match against _id.
     */
    public static long insertAccount(SQLiteDatabase db, Account account) {
        assertOpen(db);
        long ret = -1;
        try {
            ret = db.insert("account", null, account.toContentValues());
        } catch (Exception e) {
            Logger.logException(e);        }
        return ret;
    }

    /**
     * Returns the number of rows removed, which is 0 when no row has the account's id.
     */
    public static int deleteAccount(SQLiteDatabase db, Account account) {
        assertOpen(db);
        return db.delete("account", "_id = ?",
                new String[] { String.valueOf(account.getId()) });
    }

    /**
     * Unlike the write methods, this does not call assertOpen; only a null database is rejected up
     * front.
     */
    public static List getAccounts(SQLiteDatabase db) {
        List list = new ArrayList();

        if (db == null) {
            throw new IllegalSelectorException();
        }

        Cursor cursor = null;
        try {
            cursor = db.rawQuery("SELECT * FROM account;", null);
            while (cursor.moveToNext()) {
                list.add(readAccount(cursor));
            }
        } catch (Exception e) {
            Logger.logException(e);    
            // Clearing the list on failure means callers get either every row or none, never a
            // partial result.
            list.clear();
        } finally {
            closeCursor(cursor);
        }
        return list;
    }

    public static List getAccountsByType(SQLiteDatabase db, int accountType) {
        List<Account> list = new ArrayList<Account>();

        // A null database yields an empty list here, not an exception as in getAccounts.
        if (db == null) {
            return list;
        }

        Cursor cursor = null;

        try {
            cursor = db.rawQuery("SELECT * FROM account where account_type = ?;",
                    new String[] {Integer.toString(accountType)});

            while (cursor.moveToNext()) {
                list.add(readAccount(cursor));
            }
        } catch (Exception e) {
            Logger.logException(e);    
            list.clear();
        } finally {
            closeCursor(cursor);
        }
        return list;
    }

    public static Account getAccountById(SQLiteDatabase db, long accountId) {
        Account account = null;
        Cursor cursor = null;
        try {
            cursor = db.query("account", null, "_id = ?",
                    new String[] { String.valueOf(accountId) }, null, null,
                    null);

            // Only the first matching row is read. The method returns null both when no row
            // matches and when the query fails.
            if (cursor != null && cursor.moveToNext()) {
                account = readAccount(cursor);
            }
        } catch (Exception e) {
            Logger.logException( e);    
        } finally {
            closeCursor(cursor);
        }
        return account;
    }

    private static void assertOpen(SQLiteDatabase db) {
        if (db == null || !db.isOpen()) {
            throw new IllegalStateException("AccountDAO: sanity check failed!");
        }
    }

    /**
     * Looks up each column by name, so the cursor must come from a query that selects all columns
     * of this table. The account is marked as stored, because it was read back from the database.
     */
    public static Account readAccount(Cursor cursor) {
        long accountId = cursor.getLong(cursor.getColumnIndex("_id"));
        String host = cursor.getString(cursor.getColumnIndex("host"));
        int port = cursor.getInt(cursor.getColumnIndex("port"));
        String serviceName = cursor.getString(cursor.getColumnIndex("service_name"));
        String login = cursor.getString(cursor.getColumnIndex("login"));
        String password = cursor.getString(cursor.getColumnIndex("passwd"));
        int presence = cursor.getInt(cursor.getColumnIndex("presence"));
        String presenceText = cursor.getString(cursor
                .getColumnIndex("presence_text"));
        String token = cursor.getString(cursor.getColumnIndex("token"));
        long expiration = cursor.getLong(cursor
                .getColumnIndex("expiration_time"));
        byte[] avatar = cursor.getBlob(cursor.getColumnIndex("avatar"));
        AccountType accountType = AccountType.fromCode(cursor.getInt(cursor.getColumnIndex("account_type")));
        String name = cursor.getString(cursor.getColumnIndex("name"));
        int sslEnabled = cursor.getInt(cursor.getColumnIndex("ssl_enabled"));

        Account account = new Account();
        account.setId(accountId);
        account.setHost(host);
        account.setPort(port);
        account.setLogin(login);
        account.setPassword(password);
        account.setServiceName(serviceName);
        account.setPresence(presence);
        account.setPresenceText(presenceText);
        account.setExpirationTime(expiration);
        account.setToken(token);
        account.setStored(true);
        account.setAvatar(avatar);
        account.setAccountType(accountType);
        account.setName(name);
        // Any value other than 1, including 0 or 2, becomes false.
        account.setSslEnabled(sslEnabled == 1);
        return account;
    }

    public static boolean accountExists(SQLiteDatabase db, Account account) {
        boolean ret = false;

        Cursor cursor = null;
        try {
            // Matches on login and host only, so two rows with different ids but the same login
            // and host still count as one existing account.
            cursor = db.rawQuery(" SELECT * " + " FROM account a "
                    + " WHERE a.login = ? AND a.host = ?", new String[] {
                    account.getLogin(), 
                    account.getHost(), 
                   });
           
            // getCount is used without moving the cursor. Any matching row makes this true, and a
            // failed query makes it false.
            ret = cursor.getCount() > 0;
        } catch (Exception e) {
            Logger.debug( "exist() failed!", e);   
            ret = false;
        } finally {
            closeCursor(cursor);
        }
        return ret;
    }

    public static boolean updateAccount(SQLiteDatabase db, Account account) {
        try {
            // Every column from toContentValues is overwritten. The account's id must already be
            // set, for example from insertAccount's return value, or no row matches and the method
            // returns false.
            int n = db.update("account", account.toContentValues(), "_id = ?",
                    new String[] { String.valueOf(account.getId()) });
            if (n > 0) {
                return true;
            }
        } catch (Exception e) {
        	Logger.debug("Updating account failed!",e);        }
        return false;
    }

    public static void updatePresence(SQLiteDatabase db, Account account,
            int presenceState, String presenceText) {
        // A null or closed database throws here, before the try block, so that case is not
        // swallowed like the errors inside the try.
        assertOpen(db);
        try {
            ContentValues values = new ContentValues();
            values.put("presence", presenceState);
            values.put("presence_text", presenceText);
            int rows = db.update("account", values, "_id = ?",
                    new String[] { String.valueOf(account.getId()) });
            Logger.debug( "Presence update: " + rows + "rows affected!");
        } catch (Exception e) {
            Logger.debug("updating presence failed!", e);
        }
    }

    public static void updateAvatar(final SQLiteDatabase db,
            final Account account, final String jid, final VCard vCard) {
        assertOpen(db);

        try {
            String login, host;
            // The jid is split at the first '@'. For "user@host", login becomes "user" and host
            // becomes "host". A jid without '@' gives indexOf -1, substring then throws, and the
            // catch below logs the error.
            int loginPos = jid.indexOf("@");
            login = jid.substring(0, loginPos);
            host = jid.substring(loginPos + 1);
            ContentValues values = new ContentValues();
            values.put("avatar", vCard.getAvatar());
            // The avatar is written only when the id, login and host all match the same row.
            // Otherwise zero rows change, and the method does not report that.
            db.update("account", values, "_id = ? AND login = ? AND host = ?",
                    new String[] { String.valueOf(account.getId()), login, host });

        } catch (Exception e) {
            Logger.error("vCard update failed! Reason: " + e.getMessage());
        }
    }

    private static void closeCursor(Cursor cursor) {
        if (null != cursor) {
            cursor.close();
        }    }

    /**
     * The enum's ordinal is bound as the account_type value. This method has no catch, so query
     * errors reach the caller, while finally still closes the cursor, even on the early null
     * return.
     */
    public static Account getAccountByType(SQLiteDatabase db, AccountType accountType) {
        Cursor cursor = null;
        try {
            cursor = db
                    .query("account", null, "account_type = ?",
                            new String[] { String.valueOf(accountType
                                    .ordinal()) }, null, null, null);
            if (!cursor.moveToNext()) {
                return null;
            }
            return readAccount(cursor);
        } finally {
            closeCursor(cursor);
        }
    }
}

/*
 * Base SQLite store for chat messages, one table per subclass, which supplies the table name, the
 * type stamped on loaded messages and an address prefix. Addresses may be stored with or without
 * "prefix:", so finding and deleting by address match both forms. Rows are mapped to ChatMessage
 * by fromCursor, which parses the date text and attaches a contact looked up by number. The
 * database handle comes from DatabaseHelper once, in the constructor.
 */
package com.pellavik.voip.messages;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.pellavik.voip.DatabaseHelper;
import com.pellavik.voip.VippieApplication;
import com.jalvatra.contacts.Contact;
import com.jalvatra.messages.StoredMessage;
import com.jalvatra.util.Logger;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public abstract class DbMessageRepository {

    /**
     * Fields are zero-padded from year down to second, so sorting the date text ascending gives
     * chronological order.
     */
    private final DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * fromCursor reads columns by position, so this order must match its indexes 0 to 6.
     */
    protected static final String[] columns = new String[] { "id","address","body","status","date","folder","conf_id" };
    protected SQLiteDatabase database;

    protected DbMessageRepository() {
        this.database = DatabaseHelper.getDatabase();
    }
    
    /**
     * With prefix p, "p:123" becomes "123" and "123" is returned unchanged; a null address throws.
     */
    protected String stripPrefix(String address) {
        final String addrPrefix = getPrefix() +":";
        return address.startsWith(addrPrefix) ? address.substring(addrPrefix.length()) : address;
    }
    
    /**
     * With prefix p, "123" becomes "p:123" and "p:123" is returned unchanged.
     */
    protected String addPrefix(String address) {
        final String addrPrefix = getPrefix() +":";
        return !address.startsWith(addrPrefix) ? String.format("%s%s", addrPrefix, address) : address;
    }
    
    public StoredMessage save(StoredMessage message) {
        ContentValues values = new ContentValues();
        // If the message is linked to a saved contact (id above 0), the contact's number is stored
        // instead of the raw address.
        values.put("address", message.getContact() != null && message.getContact().getContactId() > 0 ? message.getContact().getNumber() : message.getAddress());
        values.put("body", message.getBody());
        values.put("status", message.getFlags());
        values.put("date", dateFormat.format(message.getDate()));
        values.put("conf_id", message.getThreadId());
        
        // SQLiteDatabase.insert returns -1 on failure, which MessageManager checks before
        // notifying listeners.
        message.setId(database.insert(getTableName(), null, values));
        
        return message;
    }
    
    /**
     * Returns the number of rows changed, 0 when no row has the message's id; the raw address is
     * written, not a contact number.
     */
    public int update(StoredMessage message) {
        ContentValues values = new ContentValues();
        values.put("address", message.getAddress());
        values.put("body", message.getBody());
        values.put("status", message.getFlags());
        values.put("date", dateFormat.format(message.getDate()));
        values.put("conf_id", message.getThreadId());
        
        return database.update(getTableName(), values, "id = ?", new String[] { String.valueOf(message.getId()) });
    }
    
    public StoredMessage findById(long id) {
        List results = query("id = ?", new String[] { String.valueOf(id) });
        // id is the primary key, so at most one row matches; none gives null.
        return results.size() == 1 ? (StoredMessage) results.get(0) : null;
    }
    
    public List findByAddress(String address) {
        // Matching both forms finds rows stored either way; results are ordered by date, oldest
        // first.
        return query(String.format("%s = ? OR %s = ?", "address", "address"), new String[] { stripPrefix(address), addPrefix(address) });
    }
    
    public void recreateTable() {
        // Dropping and recreating the table deletes every message of this type.
        database.execSQL("DROP TABLE IF EXISTS " + getTableName());
        database.execSQL("CREATE TABLE " + getTableName() + " (id integer primary key autoincrement, address text not null, body text, status text, date date text, folder text, conf_id integer);");
    }
    
    public void deleteById(long id) {
        String[] args = { String.valueOf(id) };
        database.delete(getTableName(), "id = ?", args);
    }
    
    public void deleteByAddress(String address) {
        // A null address deletes nothing.
        if(address != null) {
            String where = String.format("%s = ? OR %s = ?", "address", "address");
            String[] args = { stripPrefix(address), addPrefix(address) };
            database.delete(getTableName(), where, args);
        }
    }
    
    /**
     * Status 3 marks unread rows; a null address returns unread rows for every address. The
     * address must match exactly, without the prefix variants that findByAddress tries, and no
     * order is applied.
     */
    public List fetchUnread(String address) {
        long start = System.currentTimeMillis();
        Cursor c = null;
        if(address == null) {
            c = database.query(true, getTableName(), columns,"status = 3",null,null,null,null,null);
        } else {
            c = database.query(true, getTableName(), columns,"status = 3 AND address = ?",new String[] { address },null,null,null,null);
        }
        
        ArrayList retVal = new ArrayList(c.getCount());
        while(c.moveToNext()) {
            retVal.add(fromCursor(c));
        }
        
        c.close();
        
        Logger.debug(String.format("DbMessageRepository: fetching unread messages for %s - %d ms", address, (System.currentTimeMillis() - start)));

        return retVal;
    }
    
    private List query(String query, String[] args) {
        long start = System.currentTimeMillis();
        // A distinct query sorted by the date text, which is chronological because of the date
        // format.
        Cursor c = database.query(true, getTableName(), columns, query, args, null, null, "date asc", null);
        
        ArrayList retVal = new ArrayList(c.getCount());
        while(c.moveToNext()) {
            retVal.add(fromCursor(c));
        }
        
        c.close();

        Logger.debug(String.format("DbMessageRepository: fetching %s : %s - %d ms", query, Arrays.toString(args), (System.currentTimeMillis() - start)));
        
        return retVal;
    }
    
    protected StoredMessage fromCursor(Cursor c) {
        Date date = null;
        
        try {
            // A date that fails to parse is logged and the message keeps a null date.
            date = dateFormat.parse(c.getString(4));
        } catch (ParseException e) {
            Logger.exception(e);
        }

        // The contact is looked up by the stored address exactly as saved.
        Contact contact = VippieApplication.getContactsRepository().findContactByNumber(c.getString(1));

        // The message type comes from the subclass, not from the row.
        StoredMessage msg = new ChatMessage(c.getLong(0), getType(), c.getString(1), c.getString(2), date, c.getInt(3), c.getString(5), c.getInt(6));
        msg.setContact(contact);

        return msg;
    }

    protected abstract String getTableName();
    protected abstract int getType();
    protected abstract String getPrefix();
}

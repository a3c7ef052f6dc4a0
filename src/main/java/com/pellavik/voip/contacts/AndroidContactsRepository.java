/*
 * Backs the contacts repository with the Android contacts provider. loadCache reads all aggregated
 * contacts, then their phones, then the custom-protocol IM rows that mark buddies and blocked
 * state, then status updates for presence; each step builds on the earlier ones. Buddy state lives
 * in an IM data row whose data is the number, with a ";blocked" suffix when blocked. Edits to that
 * row and batch favorite changes run on their own threads, while default-number, single-favorite
 * and presence writes run on the calling thread. Photos come from an avatar cache first, then from
 * a bitmap cache over provider photos that is cleared before listeners are notified.
 */
package com.pellavik.voip.contacts;

import android.content.ContentProviderOperation;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.RemoteException;
import android.provider.ContactsContract;

import com.pellavik.voip.VippieApplication;
import com.pellavik.voip.reliance.avatar.AvatarCache;
import com.pellavik.voip.util.BitmapCache;
import com.pellavik.voip.util.PhoneNumbers;
import com.pellavik.voip.util.PictureCallback;
import com.jalvatra.contacts.Contact;
import com.jalvatra.contacts.Phone;
import com.jalvatra.sip.PresenceStatus;
import com.jalvatra.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AndroidContactsRepository extends ContactsRepository {
    private final ContactPhotoLoader contactPhotoLoader;
    /**
     * Keyed by contact ID and filled through contactPhotoLoader; notifyListeners empties it so
     * photos are read again after contact data changes.
     */
    private final BitmapCache contactPhotoCache;

    AndroidContactsRepository() {
        this.contactPhotoLoader = new ContactPhotoLoader();
        this.contactPhotoCache = new BitmapCache(contactPhotoLoader);
        Logger.debug("NewContactsRepository instance");
    }

    @Override public Uri getContactsUri() {
        return ContactsContract.Contacts.CONTENT_URI;
    }

    /**
     * Resolves a lookup key to the current contact ID through the lookup URI, giving -1 when no
     * row matches, the same value loadContactPhoto treats as having no provider photo.
     */
    @Override protected long lookupContactId(String lookupKey) {
        Uri lookup = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_LOOKUP_URI, lookupKey);
        Cursor c = resolver.query(lookup, new String[]{ContactsContract.Contacts._ID}, null, null, null);
        long cid = -1;
        if (c.moveToFirst()) cid = c.getLong(0);
        c.close();
        return cid;
    }

    /**
     * Tries the avatar cached under the contact's SIP address first and falls back to the provider
     * photo through contactPhotoCache only when there is none and the contact ID is not -1. A null
     * contact gives null.
     */
    @Override public Bitmap loadContactPhoto(Contact contact, PictureCallback callback) {
        Bitmap bitmap = null;
        if (contact != null) {
            bitmap = AvatarCache.getAvatar(contact.toSipUri().getAddress());
            if (bitmap == null) {
                long contactId = contact.getContactId();
                if (contactId != -1) {
                    bitmap = contactPhotoCache.getBitmap(contactId, callback);
                }
            }
        }
        return bitmap;
    }

    // Returns the Android contacts lookup key of the contact with the given number, or null
    @Override public String lookupKeyForNumber(String number) {
        // The number is URI-encoded so characters such as '+' or '#' stay inside the path segment;
        // when several contacts share the number, the first row's key is returned.
        Uri lookup = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
        Cursor c = resolver.query(lookup,
                new String[]{ContactsContract.PhoneLookup.LOOKUP_KEY},
                null, null, null);
        String lookupKey = null;
        if (c != null && c.moveToFirst()) {
            lookupKey = c.getString(0);
        }
        if (c != null) c.close();
        return lookupKey;
    }

    /**
     * Fills cache.contacts and cache.byId from every aggregated contact, then layers phones, buddy
     * and blocked flags, and presence onto those same objects. A STARRED value of 1 marks a
     * favorite.
     */
    @Override protected void loadCache(ContactsCache cache) {
        Cursor c = resolver.query(ContactsContract.Contacts.CONTENT_URI,
                new String[]{ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME,
                        ContactsContract.Contacts.LOOKUP_KEY, ContactsContract.Contacts.STARRED}, null, null, null);
        // A capacity of twice the row count stays above count / 0.75, so with the default load
        // factor the map does not resize while filling; for 300 rows that is 600 against 400
        // needed.
        cache.byId = new HashMap<Long, Contact>(c.getCount() * 2);
        cache.contacts = new Contact[c.getCount()];

        int i = 0;
        while (c.moveToNext()) {
            Contact contact = new Contact();
            contact.setContactId(c.getLong(0));
            contact.setName(c.getString(1));
            contact.setFavorite(c.getInt(3) == 1);   // checks favorite flag

            String lookup = c.getString(2);

            // i follows the row index, so contacts keeps provider order and its length matches
            // getCount.
            cache.contacts[i] = contact;
            cache.byId.put(contact.getContactId(), contact);
            i ++;
        }
        c.close();

        // Order matters: loadPresence matches status rows against the phones that loadPhones adds,
        // as well as needing isBuddy.
        loadPhones(cache);
        loadBlockedFlags(cache);
        loadPresence(cache);  // assumes loadBlockedFlags has been called
    }

    /**
     * Adds each phone row to its cached contact and selects as default the phone labelled "def",
     * the marker setDefaultNumber writes.
     */
    private void loadPhones(ContactsCache cache) {
        // Sorting by contact ID keeps each contact's phones consecutive, so the map lookup runs
        // only when the ID changes; rows whose ID is not in the cache are skipped.
        Cursor c = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
                        ContactsContract.CommonDataKinds.Phone.NUMBER,
                        ContactsContract.CommonDataKinds.Phone.LABEL,
                        ContactsContract.CommonDataKinds.Phone._ID}, null, null,
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID + ", " + ContactsContract.CommonDataKinds.Phone.TYPE);

        Contact contact = null;
        while (c.moveToNext()) {
            long id = c.getLong(0);
            if (contact == null || contact.getContactId() != id) {
                contact = (Contact) cache.byId.get(id);
            }
            if (contact != null) {
                // The Phone keeps the raw number and the data row ID as its ID, which loadPresence
                // later compares with a status DATA_ID. selectPhone gets the normalized form.
                String number = PhoneNumbers.normalizeIntlNumber(c.getString(1));
                // add phone to contact
                contact.addPhone(new Phone(c.getString(3), null,  c.getString(1)));

                String primary = c.getString(2);
                if (primary != null && primary.equals("def")) contact.selectPhone(number);
            }

        }
        c.close();
    }

    /**
     * Marks as buddy every cached contact that has an IM row with the custom protocol, and sets
     * blocked when that row's data contains ";blocked". For example, "5551234;blocked" gives
     * blocked and "5551234" unblocked. With several such rows the last one read decides. Any
     * exception is logged and ends the scan, and the cursor is closed either way.
     */
    private void loadBlockedFlags(ContactsCache cache) {
        Cursor c = null;
        String selection = String.format("%s=? AND %s=? AND %s=?",
                ContactsContract.Data.MIMETYPE,
                ContactsContract.CommonDataKinds.Im.PROTOCOL,
                ContactsContract.CommonDataKinds.Im.CUSTOM_PROTOCOL);
        String[] selectionArgs = {ContactsContract.CommonDataKinds.Im.CONTENT_ITEM_TYPE,
                String.valueOf(ContactsContract.CommonDataKinds.Im.PROTOCOL_CUSTOM),
                "Reliance"};

        try {
            c = resolver.query(ContactsContract.Data.CONTENT_URI,
                    new String[]{ContactsContract.Data.CONTACT_ID,
                            ContactsContract.CommonDataKinds.Im.DATA}, selection, selectionArgs, null);

            long id;
            Contact contact = null;
            while (c.moveToNext()) {
                id = c.getLong(0);
                if (contact == null || contact.getContactId() != id) {
                    contact = (Contact) cache.byId.get(id);
                }
                if (contact != null) {
                    contact.setBuddy(true);
                    contact.setBlocked(c.getString(1).contains(";blocked"));
                }
            }
        } catch (Exception e) {
            Logger.error(e);
        } finally {
            if (c != null) c.close();
        }
    }

    /**
     * Reads status rows written with the custom protocol. The IM handle holds a contact ID, as
     * buildPresenceValues writes it, and a row applies only to a buddy that has a phone whose ID
     * equals the row's data ID. Errors are logged and stop the scan.
     */
    private void loadPresence(ContactsCache cache) {
        // now check presence
        Cursor c = null;
        String selection = String.format("%s=? AND %s=?", ContactsContract.StatusUpdates.PROTOCOL,
                ContactsContract.StatusUpdates.CUSTOM_PROTOCOL);
        String[] selectionArgs = {String.valueOf(ContactsContract.CommonDataKinds.Im.PROTOCOL_CUSTOM),
                "Reliance"};
        try {
            c = resolver.query(ContactsContract.StatusUpdates.CONTENT_URI, new String[]{
                    ContactsContract.StatusUpdates.IM_HANDLE, ContactsContract.StatusUpdates.PRESENCE,
                    ContactsContract.StatusUpdates.STATUS, ContactsContract.StatusUpdates.DATA_ID,
                    ContactsContract.StatusUpdates.PROTOCOL, ContactsContract.StatusUpdates.CUSTOM_PROTOCOL},
                    selection, selectionArgs, null);

            while (c.moveToNext()) {
                long handle = c.getLong(0);
                // this should work based on contactIds
                Contact contact = (Contact) cache.byId.get(handle);
                if (contact != null && contact.isBuddy()) {
                    String presenceId = c.getString(3);
                    for (Phone p : (List<Phone>) contact.getPhones()) {
                        if (presenceId.equals(p.getId()))
                            contact.setPresence(c.getInt(1), c.getString(2));
                    }
                }
            }
        } catch (Exception e) {
            Logger.error(e);
        } finally {
            if (c != null) c.close();
        }
    }

    /**
     * Clearing first means any photo a listener asks for is read again rather than served from
     * before the change.
     */
    @Override protected void notifyListeners() {
        contactPhotoCache.clear();
        super.notifyListeners();
    }

    /**
     * Runs on the calling thread as one batch. The first update blanks the "def" label on all of
     * the contact's phone rows, and the second sets it on rows whose stored number equals number
     * exactly. Reversed, the first would erase the new mark; if no row matches, the contact is
     * left with no "def" phone. Failures are logged, not thrown.
     */
    @Override public void setDefaultNumber(long id, String number) {
        ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();

        // Clear the "def" label from every phone of this contact
        String[] removeSelectionArgs = {String.valueOf(id), "def"};
        ops.add(ContentProviderOperation.newUpdate(ContactsContract.Data.CONTENT_URI)
                .withSelection(ContactsContract.Data.CONTACT_ID + "=? " + "AND "
                        + ContactsContract.Data.MIMETYPE + "='" + ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE + "' "
                        + "AND " + ContactsContract.CommonDataKinds.Phone.LABEL + "=?", removeSelectionArgs)
                .withValue(ContactsContract.CommonDataKinds.Phone.LABEL, "").build());

        // Mark the given number as "def"
        String[] prefSelectionArgs = {String.valueOf(id), number};
        ops.add(ContentProviderOperation.newUpdate(ContactsContract.Data.CONTENT_URI)
                .withSelection(ContactsContract.Data.CONTACT_ID + "=? AND "
                        + ContactsContract.Data.MIMETYPE + "='" + ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE + "' "
                        + "AND " + ContactsContract.CommonDataKinds.Phone.NUMBER + "=?", prefSelectionArgs)
                .withValue(ContactsContract.CommonDataKinds.Phone.LABEL, "def").build());

        try {
            VippieApplication.getResolver().applyBatch(ContactsContract.AUTHORITY, ops);
        } catch (RemoteException e) {
            Logger.error(e);
        } catch (OperationApplicationException e) {
            Logger.error(e);
        }
        
    }

    @Override
    public void setContactFavorite(final long id, final boolean favorite /* make it favorite */) {
        // IDs of zero or below are ignored. The update runs on the calling thread, and loadCache
        // later reads a STARRED value of 1 as favorite.
        if(id > 0) {
            Uri contactUri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, id);
            ContentValues values = new ContentValues();
            values.put(ContactsContract.Contacts.STARRED, favorite ? "1" : "0");
            int updatedCount = VippieApplication.getResolver().update(contactUri, values, null, null);
            Logger.debug(String.format("NewContactsRepository: contactId:%d favorite: %b updated count:%d", id, favorite, updatedCount));
        }
    }

    /**
     * IM_HANDLE carries the contact ID and DATA_ID carries the default phone's row ID, the two
     * values loadPresence uses to find the contact and match the phone.
     */
    private ContentValues buildPresenceValues(Contact c, int mode, String description) {
        ContentValues values = new ContentValues();
        values.put(ContactsContract.StatusUpdates.DATA_ID, c.getDefaultPhone().getId());
        values.put(ContactsContract.StatusUpdates.STATUS, description);
        values.put(ContactsContract.StatusUpdates.PROTOCOL, ContactsContract.CommonDataKinds.Im.PROTOCOL_CUSTOM);
        values.put(ContactsContract.StatusUpdates.CUSTOM_PROTOCOL, "Reliance");
        values.put(ContactsContract.StatusUpdates.IM_HANDLE, c.getContactId());
        values.put(ContactsContract.StatusUpdates.STATUS_RES_PACKAGE, VippieApplication.getAppPackageName());
        values.put(ContactsContract.StatusUpdates.STATUS_LABEL, "Reliance");
        values.put(ContactsContract.StatusUpdates.PRESENCE, mode);
        return values;
    }

    /**
     * Writes the given presence statuses to the contacts provider.
     */
    @Override
    public void updatePresence(List statuses) {
        // Each status gives one row per contact that its number search finds, so a status can give
        // several rows or none. All rows go to the provider in a single bulkInsert on the calling
        // thread.
        ArrayList<ContentValues> vals = new ArrayList<ContentValues>();

        for (int i = 0; i < statuses.size(); i++) {
            PresenceStatus status = (PresenceStatus) statuses.get(i);

            ArrayList<Contact> contacts = VippieApplication.getContactsRepository().searchContacts(status.getAddress().getNumber());
            if(contacts.size() > 0) {
                for(Contact c : contacts) {
                    vals.add(buildPresenceValues(c, mapPresenceMode(status.getState()), status.getDescription()));
                }
            }
        }

        // bulkInsert takes an array, so the list is copied over in order.
        ContentValues[] valArray = new ContentValues[vals.size()];
        int j = 0;
        for (ContentValues v : vals) valArray[j ++] = v;

        int rows = VippieApplication.getResolver().bulkInsert(
                ContactsContract.StatusUpdates.CONTENT_URI, valArray);

        Logger.debug("NewContactsRepository batchUpdatePresence rows count:"+rows);
    }

    /**
     * Maps state 2 to AVAILABLE, 4 to AWAY and 5 to DO_NOT_DISTURB; any other value, for example
     * 3, becomes OFFLINE.
     */
    private int mapPresenceMode(int state) {
        int mode = ContactsContract.StatusUpdates.OFFLINE;

        switch(state) {
            case 2:
                mode = ContactsContract.StatusUpdates.AVAILABLE;
                break;
            case 4:
                mode = ContactsContract.StatusUpdates.AWAY;
                break;
            case 5:
                mode = ContactsContract.StatusUpdates.DO_NOT_DISTURB;
                break;
            default:
                break;
        }

        return mode;
    }

    @Override
    public void clearPresence() {
        List<ContentValues> vals = new ArrayList<ContentValues>();

        for(Contact contact : VippieApplication.getContactsRepository().getAllContacts()) {
            if(contact.isBuddy()) {
                ContentValues values = buildPresenceValues(contact, ContactsContract.StatusUpdates.OFFLINE, null);
                vals.add(values);
            }
        }

        int rows = VippieApplication.getResolver().bulkInsert(ContactsContract.StatusUpdates
                        .CONTENT_URI, vals.toArray(new ContentValues[vals.size()])
        );
        Logger.debug("NewContactsRepository clearPresences count:"+rows);
    }

    /**
     * Returns the ID of the first raw contact the provider lists for the aggregated contact, or 0
     * when there is none; with several raw contacts the choice follows the provider's row order.
     */
    private long findRawContactId(long contactId) {
        Cursor c = VippieApplication.getResolver().query(ContactsContract.RawContacts.CONTENT_URI,
                new String[]{ContactsContract.RawContacts._ID},
                ContactsContract.RawContacts.CONTACT_ID + "=?",
                new String[]{"" + contactId}, null);

        try {
            return c.moveToFirst() ? c.getLong(0) : 0;
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    /**
     * Block, unblock, buddy updates and batch favorites each start a new thread and return at
     * once. Threads from separate calls are not ordered, so a block started right after an add may
     * run before the IM row exists and update nothing.
     */
    @Override
    public void blockContact(final long id, final String number) {
        new BlockContactThread(this, id, number).start();
    }

    /**
     * Builds an IM row on the contact's first raw contact that carries the custom protocol and the
     * number, suffixed when blocked, for example "5551234;blocked". findRawContactId queries the
     * provider here, so building the operation already touches the provider.
     */
    ContentProviderOperation buildInsertOperation(long id, String number, boolean blocked) {
        ContentValues values = new ContentValues();
        values.put(ContactsContract.Data.RAW_CONTACT_ID, findRawContactId(id));
        values.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Im.CONTENT_ITEM_TYPE);
        values.put(ContactsContract.CommonDataKinds.Im.TYPE, ContactsContract.CommonDataKinds.Im.TYPE_CUSTOM);
        values.put(ContactsContract.CommonDataKinds.Im.LABEL, "Reliance");
        values.put(ContactsContract.CommonDataKinds.Im.PROTOCOL, ContactsContract.CommonDataKinds.Im.PROTOCOL_CUSTOM);
        values.put(ContactsContract.CommonDataKinds.Im.CUSTOM_PROTOCOL, "Reliance");
        values.put(ContactsContract.CommonDataKinds.Im.DATA1, number + (blocked ? ";blocked" : ""));
        return ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                .withValues(values)
                .build();
    }

    /**
     * Deletes every custom-protocol IM row of the contact, so the next loadCache no longer marks
     * it as buddy or blocked.
     */
    ContentProviderOperation buildDeleteOperation(long id) {
        String where = String.format("%s=? AND %s=? AND %s=?",
                ContactsContract.CommonDataKinds.Im.CONTACT_ID,
                ContactsContract.CommonDataKinds.Im.PROTOCOL,
                ContactsContract.CommonDataKinds.Im.CUSTOM_PROTOCOL);
        String[] args = {Long.toString(id),
                Integer.toString(ContactsContract.CommonDataKinds.Im.PROTOCOL_CUSTOM),
                "Reliance"};

        return ContentProviderOperation.newDelete(ContactsContract.Data.CONTENT_URI).withSelection(where, args)
                .build();
    }

    @Override
    public void unblockContact(final long id, String number) {
        new UnblockContactThread(this, id, number).start();
    }

    @Override
    public void updateBuddies(List changes) {
        new AddBuddiesThread(this, changes).start();
    }

    @Override
    public void setContactsFavorite(List contactIds, boolean favorite) {
        // The flag goes out as "1" or "0", the same STARRED strings that setContactFavorite
        // writes.
        String flag = favorite ? "1" : "0";
        new SetFavoritesThread(this, contactIds, flag).start();
    }
}

/*
 * Stand-in for Android's contacts provider (authority com.android.contacts), which Robolectric lacks; written for
 * tests. A ContentProvider over SQLite answering the queries and writes the app makes: contacts
 * (name, lookup key, starred), raw contacts, data rows (names, phones, the app's Im rows, photos), phone lookup by
 * number, contact photos and status updates (presence). One raw contact per contact. Every write notifies
 * Contacts.CONTENT_URI, as the app's observer listens there. Register it with
 * Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY).
 */
package com.pellavik.voip.backend;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds;
import android.telephony.PhoneNumberUtils;

public class ContactsProvider extends ContentProvider {
	private static final int CONTACTS = 1;
	private static final int CONTACTS_ID = 2;
	private static final int CONTACTS_PHOTO = 3;
	private static final int CONTACTS_LOOKUP = 4;
	private static final int RAW_CONTACTS = 5;
	private static final int DATA = 7;
	private static final int PHONES = 9;
	private static final int PHONE_LOOKUP = 10;
	private static final int STATUS_UPDATES = 11;

	private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

	static {
		String a = ContactsContract.AUTHORITY;
		MATCHER.addURI(a, "contacts", CONTACTS);
		MATCHER.addURI(a, "contacts/lookup/*", CONTACTS_LOOKUP);
		MATCHER.addURI(a, "contacts/#", CONTACTS_ID);
		MATCHER.addURI(a, "contacts/#/photo", CONTACTS_PHOTO);
		MATCHER.addURI(a, "raw_contacts", RAW_CONTACTS);
		MATCHER.addURI(a, "data", DATA);
		MATCHER.addURI(a, "data/phones", PHONES);
		MATCHER.addURI(a, "phone_lookup/*", PHONE_LOOKUP);
		MATCHER.addURI(a, "status_updates", STATUS_UPDATES);
	}

	private static final String DATA_COLUMNS = "data1 TEXT, data2 TEXT, data3 TEXT, data4 TEXT, data5 TEXT, data6 TEXT, "
			+ "data7 TEXT, data8 TEXT, data9 TEXT, data10 TEXT, data11 TEXT, data12 TEXT, data13 TEXT, data14 TEXT, data15 BLOB";

	private SQLiteOpenHelper helper;

	static final class Helper extends SQLiteOpenHelper {
		Helper(Context context) {
			// A null name makes SQLiteOpenHelper keep the database in memory, so in this stub
			// every contact is gone once the provider instance is, unlike Android's provider,
			// which keeps its database on disk.
			super(context, null, null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("CREATE TABLE contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT, lookup TEXT, starred INTEGER NOT NULL DEFAULT 0)");
			db.execSQL("CREATE TABLE raw_contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT, contact_id INTEGER, "
					+ "account_name TEXT, account_type TEXT)");
			db.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY AUTOINCREMENT, raw_contact_id INTEGER NOT NULL, "
					+ "mimetype TEXT NOT NULL, is_primary INTEGER NOT NULL DEFAULT 0, " + DATA_COLUMNS + ")");
			db.execSQL("CREATE TABLE status_updates (presence_data_id INTEGER PRIMARY KEY, im_handle TEXT, protocol INTEGER, "
					+ "custom_protocol TEXT, im_account TEXT, mode INTEGER, status TEXT, status_ts INTEGER, "
					+ "status_res_package TEXT, status_label TEXT, status_icon INTEGER)");
			db.execSQL("CREATE VIEW view_data AS SELECT d.*, r.contact_id AS contact_id FROM data d "
					+ "JOIN raw_contacts r ON d.raw_contact_id = r._id");
			// the display name is the structured name, else the first phone number (as the real provider does)
			db.execSQL("CREATE VIEW view_contacts AS SELECT c._id AS _id, c.lookup AS lookup, c.starred AS starred, "
					+ "COALESCE((SELECT data1 FROM view_data v WHERE v.contact_id = c._id AND v.mimetype = '"
					+ CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE + "' ORDER BY v._id LIMIT 1), "
					+ "(SELECT data1 FROM view_data v WHERE v.contact_id = c._id AND v.mimetype = '"
					+ CommonDataKinds.Phone.CONTENT_ITEM_TYPE + "' ORDER BY v._id LIMIT 1)) AS display_name, "
					+ "(SELECT COUNT(*) FROM view_data v WHERE v.contact_id = c._id AND v.mimetype = '"
					+ CommonDataKinds.Phone.CONTENT_ITEM_TYPE + "') > 0 AS has_phone_number FROM contacts c");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}

	@Override
	public boolean onCreate() {
		helper = new Helper(getContext());
		return true;
	}

	/** Adds a contact with a name and phone numbers (for tests), as a raw contact plus data rows; returns the contact id. */
	public long addContact(String name, String... numbers) {
		// Android's contacts provider has no such method; each insert below sends its own change
		// notification, so one call notifies once for the raw contact and once per data row.
		ContentValues raw = new ContentValues();
		long rawId = ContentUris.parseId(insert(ContactsContract.RawContacts.CONTENT_URI, raw));
		ContentValues values = new ContentValues();
		values.put(ContactsContract.Data.RAW_CONTACT_ID, rawId);
		values.put(ContactsContract.Data.MIMETYPE, CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE);
		values.put(CommonDataKinds.StructuredName.DISPLAY_NAME, name);
		insert(ContactsContract.Data.CONTENT_URI, values);
		for (String number : numbers) {
			values = new ContentValues();
			values.put(ContactsContract.Data.RAW_CONTACT_ID, rawId);
			values.put(ContactsContract.Data.MIMETYPE, CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
			values.put(CommonDataKinds.Phone.NUMBER, number);
			values.put(CommonDataKinds.Phone.TYPE, CommonDataKinds.Phone.TYPE_MOBILE);
			insert(ContactsContract.Data.CONTENT_URI, values);
		}
		return contactIdOfRaw(helper.getReadableDatabase(), rawId);
	}

	@Override
	public String getType(Uri uri) {
		switch (MATCHER.match(uri)) {
			case CONTACTS:
			case CONTACTS_LOOKUP:
				return ContactsContract.Contacts.CONTENT_TYPE;
			case CONTACTS_ID:
				return ContactsContract.Contacts.CONTENT_ITEM_TYPE;
			case RAW_CONTACTS:
				return ContactsContract.RawContacts.CONTENT_TYPE;
			case PHONES:
				return CommonDataKinds.Phone.CONTENT_TYPE;
			case DATA:
				return ContactsContract.Data.CONTENT_TYPE;
			default:
				return null;
		}
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		SQLiteDatabase db = helper.getReadableDatabase();
		switch (MATCHER.match(uri)) {
			case CONTACTS:
				return db.query("view_contacts", projection, selection, selectionArgs, null, null, sortOrder);
			case CONTACTS_LOOKUP:
				return db.query("view_contacts", projection, and("lookup=" + quote(uri.getPathSegments().get(2)), selection),
						selectionArgs, null, null, sortOrder);
			case CONTACTS_PHOTO:
				return db.query("view_data", projection, and("contact_id=" + uri.getPathSegments().get(1) + " AND mimetype="
						+ quote(CommonDataKinds.Photo.CONTENT_ITEM_TYPE), selection), selectionArgs, null, null, sortOrder);
			case RAW_CONTACTS:
				return db.query("raw_contacts", projection, selection, selectionArgs, null, null, sortOrder);
			case DATA:
				return db.query("view_data", projection, selection, selectionArgs, null, null, sortOrder);
			case PHONES:
				return db.query("view_data", projection, and("mimetype=" + quote(CommonDataKinds.Phone.CONTENT_ITEM_TYPE),
						selection), selectionArgs, null, null, sortOrder);
			case PHONE_LOOKUP:
				// This stub ignores the projection, selection and sort order for phone lookups and
				// returns only the lookup key column, while Android's provider honours the
				// projection and returns the contact's columns.
				return phoneLookup(db, uri.getLastPathSegment());
			case STATUS_UPDATES:
				return db.query("status_updates", projection, selection, selectionArgs, null, null, sortOrder);
			// A contacts/<id> URI is matched but not handled here, so querying it throws in this
			// stub, while Android's provider returns that contact; a lookup URI with a trailing
			// contact id throws here too.
			default:
				throw new IllegalArgumentException("Unknown URI " + uri);
		}
	}

	/**
	 * The lookup keys (the one column the app asks for) of the contacts with a phone number that matches the given
	 * one (PhoneNumberUtils.compare), one row per phone.
	 */
	private Cursor phoneLookup(SQLiteDatabase db, String number) {
		MatrixCursor result = new MatrixCursor(new String[] { ContactsContract.PhoneLookup.LOOKUP_KEY });
		Cursor c = db.rawQuery("SELECT c.lookup, d.data1 FROM view_data d "
				+ "JOIN view_contacts c ON d.contact_id = c._id WHERE d.mimetype = ? ORDER BY c._id, d._id",
				new String[] { CommonDataKinds.Phone.CONTENT_ITEM_TYPE });
		try {
			while (c.moveToNext()) {
				if (number == null || c.getString(1) == null || !PhoneNumberUtils.compare(number, c.getString(1))) {
					continue;
				}
				result.addRow(new Object[] { c.getString(0) });
			}
		} finally {
			c.close();
		}
		return result;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		SQLiteDatabase db = helper.getWritableDatabase();
		Uri result;
		switch (MATCHER.match(uri)) {
			case RAW_CONTACTS: {
				ContentValues contact = new ContentValues();
				contact.put("starred", 0);
				// Each raw contact here gets a new contact of its own with the key lookup-<id>;
				// Android's provider aggregates raw contacts, so several may share one contact,
				// and it forms its lookup keys otherwise.
				long contactId = db.insert("contacts", null, contact);
				ContentValues lookup = new ContentValues();
				lookup.put("lookup", "lookup-" + contactId);
				db.update("contacts", lookup, "_id=" + contactId, null);
				ContentValues raw = new ContentValues();
				raw.put("contact_id", contactId);
				if (values != null) {
					raw.put("account_name", values.getAsString(ContactsContract.RawContacts.ACCOUNT_NAME));
					raw.put("account_type", values.getAsString(ContactsContract.RawContacts.ACCOUNT_TYPE));
				}
				result = ContentUris.withAppendedId(ContactsContract.RawContacts.CONTENT_URI, db.insert("raw_contacts", null, raw));
				break;
			}
			case DATA: {
				long rawId = values.getAsLong(ContactsContract.Data.RAW_CONTACT_ID);
				if (contactIdOfRaw(db, rawId) < 0) {
					throw new IllegalArgumentException("No raw contact " + rawId);
				}
				result = ContentUris.withAppendedId(ContactsContract.Data.CONTENT_URI, db.insert("data", null, values));
				break;
			}
			case STATUS_UPDATES: {
				ContentValues status = new ContentValues(values);
				status.put("status_ts", System.currentTimeMillis());
				db.insertWithOnConflict("status_updates", null, status, SQLiteDatabase.CONFLICT_REPLACE);
				result = uri;
				break;
			}
			default:
				throw new IllegalArgumentException("Cannot insert into " + uri);
		}
		notifyContactsChanged();
		return result;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		SQLiteDatabase db = helper.getWritableDatabase();
		int count;
		switch (MATCHER.match(uri)) {
			case CONTACTS:
				count = db.update("contacts", values, selection, selectionArgs);
				break;
			case CONTACTS_ID:
				count = db.update("contacts", values, and("_id=" + ContentUris.parseId(uri), selection), selectionArgs);
				break;
			case DATA:
				count = db.update("data", values, inViewData(selection), selectionArgs);
				break;
			default:
				throw new IllegalArgumentException("Cannot update " + uri);
		}
		notifyContactsChanged();
		return count;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		SQLiteDatabase db = helper.getWritableDatabase();
		int count;
		switch (MATCHER.match(uri)) {
			case DATA:
				count = db.delete("data", inViewData(selection), selectionArgs);
				break;
			// Only data rows can be deleted in this stub; Android's provider also deletes contacts
			// and raw contacts through their URIs.
			default:
				throw new IllegalArgumentException("Cannot delete " + uri);
		}
		notifyContactsChanged();
		return count;
	}

	private void notifyContactsChanged() {
		ContentResolver resolver = getContext().getContentResolver();
		resolver.notifyChange(ContactsContract.Contacts.CONTENT_URI, null);
	}

	private static long contactIdOfRaw(SQLiteDatabase db, long rawId) {
		Cursor c = db.rawQuery("SELECT contact_id FROM raw_contacts WHERE _id=" + rawId, null);
		try {
			return c.moveToFirst() ? c.getLong(0) : -1;
		} finally {
			c.close();
		}
	}

	/** A selection on the data view (which knows contact_id) turned into one on the data table. */
	private static String inViewData(String selection) {
		return selection == null ? null : "_id IN (SELECT _id FROM view_data WHERE " + selection + ")";
	}

	private static String and(String a, String b) {
		return b == null || b.length() == 0 ? a : "(" + a + ") AND (" + b + ")";
	}

	private static String quote(String s) {
		return "'" + s.replace("'", "''") + "'";
	}
}

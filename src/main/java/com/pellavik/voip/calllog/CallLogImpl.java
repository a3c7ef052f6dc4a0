/*
 * Keeps the app's call history in a local SQLite table named calllog and returns it as
 * HistoryEntry arrays, newest first. getInstance hands out one shared instance. addCall inserts a
 * row and can mirror phone-number calls into the Android system call log. After writing, addCall
 * and clear both tell every registered HistoryListener to refresh. fetchAll merges runs of
 * consecutive equal entries into one entry with a raised count, while findCalls with a pattern
 * returns each matching row separately.
 */
package com.pellavik.voip.calllog;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.CallLog;

import com.pellavik.voip.DatabaseHelper;
import com.pellavik.voip.VippieApplication;
import com.jalvatra.history.HistoryEntry;
import com.jalvatra.history.HistoryListener;
import com.jalvatra.history.HistoryStore;
import com.jalvatra.sip.SipUri;
import com.jalvatra.util.Logger;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Default implementation of {@link HistoryStore} class that stores history data
 * in Database on Android device.
 * 
 */
public class CallLogImpl implements HistoryStore {
	/**
	 * Order matters: readCall reads the columns by index 0 to 4 in exactly this order.
	 */
	private static final String[] COLUMNS = {"id", "number", "type", "duration", "date" };
	private final DateFormat dateFormat;
	private static CallLogImpl instance;
	
	private SQLiteDatabase database;
	private List listeners;
	
	private CallLogImpl() {
		// This fixed-width, zero-padded text format makes a text sort of the date column
		// chronological, which the "date desc" ordering relies on.
		dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		database = DatabaseHelper.getDatabase();
		listeners = new LinkedList();
	}
	
	/**
	 * Created lazily under the class lock, so concurrent first callers share one instance.
	 */
	public static HistoryStore getInstance() {
		synchronized (CallLogImpl.class) {
			if (instance == null)
				instance = new CallLogImpl();
		}
		return instance;
	}
	
	@Override
	public void addListener(HistoryListener l) {
		listeners.add(l);
	}
	
	@Override
	public void removeListener(HistoryListener l) {
		listeners.remove(l);
	}

	@Override
	public void addCall(SipUri uri, int direction, int duration, Date timestamp) {
		ContentValues values = new ContentValues();
		values.put("number", uri.getNumber());
		values.put("type", Integer.valueOf(direction));
		values.put("duration", Integer.valueOf(duration));
		values.put("date", dateFormat.format(timestamp));
		
		database.insert("calllog", null, values);
		
		// Only phone-number URIs reach the system log, and only when the native call log setting
		// is on; the local insert always happens first.
		if(uri.isPhoneNumber() && VippieApplication.getSettings().isNativeCallLogEnabled()) {
			writeToSystemCallLog(VippieApplication.getResolver(), uri, direction, duration, timestamp);
		}
		notifyListeners();
	}

	/**
	 * Searches for given text among call logs. NOTE: This will only search
	 * phone numbers, not names and other information.
	 * 
	 * @param filter
	 *            Text to search in calls.
	 * @return Array of found calls.
	 */
	@Override
	public HistoryEntry[] findCalls(String filter) {
		HistoryEntry[] calls = null;
		Cursor cursor = null;
		// A null filter goes to fetchAll, so only that path merges repeated calls.
		if(filter == null)
			calls = fetchAll();
		else
			if (filter != null) {
				// The filter is used as the LIKE pattern exactly as given, so a caller who wants
				// partial matches must supply its own % or _ wildcards.
				String[] whereArgs = new String[] { String.valueOf(filter) };
				cursor = database.query(true, "calllog", COLUMNS, "number LIKE ?", whereArgs, null, null, "date desc", null);
				calls = new HistoryEntry[cursor.getCount()];
				int pos = 0;
				while (cursor.moveToNext()) {
					calls[pos++] = readCall(cursor);
				}
				cursor.close();
			}
		return calls;
	}
	
	public HistoryEntry[] fetchAll() {
		long t1 = System.currentTimeMillis();
		Cursor cursor = database.query(true, "calllog", COLUMNS, null, null, null, null, "date desc", null);
		List all = new ArrayList();
		HistoryEntry last = null;
		while (cursor.moveToNext()) {
			HistoryEntry e = readCall(cursor);
			
			// Rows arrive newest first, so only neighbouring equal entries merge. For example,
			// three equal rows in a row yield one entry whose count was incremented twice, while a
			// different entry between them splits them into two entries.
			if(e.equals(last)) {
				last.incrementCount();
			} else {
				all.add(e);
				last = e;
			}
		}
		cursor.close();
		Logger.info("CallLogImpl: fetching All took: "
				+ (System.currentTimeMillis() - t1) + "ms");
		return (HistoryEntry[]) all.toArray(new HistoryEntry[all.size()]);
	}

	@Override
	public void clear() {
		// Dropping and recreating the table empties it and restarts the autoincrement ids; the new
		// schema must keep the column order that COLUMNS expects.
		database.execSQL("DROP TABLE IF EXISTS calllog");
		database.execSQL("CREATE TABLE calllog (id integer primary key autoincrement, number text not null, type integer, duration integer, date text);");
		notifyListeners();
	}

	private HistoryEntry readCall(Cursor cursor) {
		HistoryEntry call = new HistoryEntry();
		call.setId(cursor.getLong(0));
		call.setNumber(cursor.getString(1));
		call.setDirection(cursor.getInt(2));
		call.setDuration(cursor.getInt(3));
		// A date that fails to parse is logged, and the entry keeps whatever timestamp a new
		// HistoryEntry starts with.
		try {
			call.setTimestamp(dateFormat.parse(cursor.getString(4)));
		} catch (ParseException e) {
			Logger.info(e);
		}
		return call;
	}
	
	private void notifyListeners() {
		
		// Listeners run synchronously on the calling thread, after the database write has
		// finished.
		Iterator it = listeners.iterator();
		while (it.hasNext()) {
			HistoryListener l = (HistoryListener) it.next();
			l.onChanged();
		}
	}

	private static void writeToSystemCallLog(ContentResolver resolver, SipUri uri, int direction, int duration, Date timestamp) {
		ContentValues values = new ContentValues();
		values.put(CallLog.Calls.NUMBER, uri.getNumber());
		values.put(CallLog.Calls.DATE, timestamp.getTime());
		values.put(CallLog.Calls.DURATION, duration);
		values.put(CallLog.Calls.TYPE, toSystemCallType(direction));
		// Marked new so the system treats it as an unseen call.
		values.put(CallLog.Calls.NEW, Integer.valueOf(1));
		values.put(CallLog.Calls.CACHED_NAME, uri.getDisplayName());

		resolver.insert(CallLog.Calls.CONTENT_URI, values);
	}

	/**
	 * Uses the same direction codes as the adapter; an unknown direction becomes 0, which is none
	 * of the three system call types used here.
	 */
	private static int toSystemCallType(int direction) {
		switch (direction) {
			case 1:
			case 3:																return CallLog.Calls.OUTGOING_TYPE;
			case 0: 															return CallLog.Calls.INCOMING_TYPE;
			case 2: 															return CallLog.Calls.MISSED_TYPE;
			default: 															return 0;
		}
	}
	
}

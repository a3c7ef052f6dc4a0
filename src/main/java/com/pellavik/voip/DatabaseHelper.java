package com.pellavik.voip;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.pellavik.voip.service.database.AccountDao;
import com.pellavik.voip.service.database.HubContactDao;
import com.pellavik.voip.service.xmpp.Account;
import com.pellavik.voip.service.xmpp.AccountType;
import com.pellavik.voip.settings.SettingsManager;

/**
 * The app's database: SIP and XMPP messages, the call log, the XMPP accounts and the social hub contacts.
 * A new database gets the account of the product's own XMPP server with the SIP credentials; a SIP registration
 * with other credentials updates it.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
	private static DatabaseHelper instance;

	private DatabaseHelper(Context context) {
		// This is version 1 with an empty onUpgrade, so raising the version would call onUpgrade
		// and leave the schema unchanged.
		super(context, "pellavik.db", null, 1);
	}

	/**
	 * Creates the single helper lazily, and synchronized so two threads cannot build two helpers.
	 * VippieApplication.onCreate must have run first, since the context comes from it.
	 */
	public static synchronized SQLiteDatabase getDatabase() {
		if (instance == null) {
			instance = new DatabaseHelper(VippieApplication.getAppContext());
		}
		return instance.getWritableDatabase();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE messages (id integer primary key autoincrement, address text not null, body text, status text, date date text, folder text, conf_id integer);");
		// xmpp_messages has the same column layout as messages.
		db.execSQL("CREATE TABLE xmpp_messages (id integer primary key autoincrement, address text not null, body text, status text, date date text, folder text, conf_id integer);");
		db.execSQL("CREATE TABLE calllog (id integer primary key autoincrement, number text not null, type integer, duration integer, date text);");
		AccountDao.createTable(db);
		HubContactDao.createTable(db);
		// onCreate runs only when the database file is created. Credentials set after that are not
		// copied here.
		Account predefined = Account.create(AccountType.PREDEFINED);
		predefined.setUsername(SettingsManager.getInstance().getUsername());
		predefined.setPassword(SettingsManager.getInstance().getPassword());
		db.insert("account", null, predefined.toContentValues());
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}

/*
 * The XMPP manager's contract. It stores accounts in an SQLite database handed to init, reports
 * each account's connection state by id and sends messages. It also registers hub and connection
 * listeners and starts or stops the service with an Android Context.
 */
package com.pellavik.voip.service.xmpp;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.pellavik.voip.service.hub.HubEventListener;
import com.pellavik.voip.service.xmpp.core.ConnectionState;

import java.util.List;

import org.jivesoftware.smack.XMPPConnection;

public interface XmppManagerApi {
	void init(SQLiteDatabase database);

	void close();

	ConnectionState getState(long accountId);

	void addListener(HubEventListener listener);

	void removeListener(HubEventListener listener);

	List getAccounts(int accountType);

	boolean addAccount(Account account);

	boolean removeAccount(Account account);

	boolean updateAccount(Account account);

	/**
	 * Declares XmppException, so the caller must handle a failed send for the account with this
	 * id.
	 */
	void sendMessage(XmppMessage message, long accountId) throws XmppException;

	void addConnectionListener(XmppListener listener);

	void removeConnectionListener(XmppListener listener);

	void startService(Context context);

	void stopService(Context context);

	void setConnection(XMPPConnection connection);

	void reconnectAll();
}

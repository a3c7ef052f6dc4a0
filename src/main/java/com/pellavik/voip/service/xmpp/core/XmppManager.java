/*
 * Singleton that owns one handler per XMPP account and drives each account's connect, status
 * change, replacement and shutdown. init must run first: it stores the database, wires the event
 * handler, the message-store forwarder and the SIP credential listener, then builds handlers for
 * the stored accounts and connects them. Handler events come back through the shared broadcaster
 * to XmppEventHandler, which writes the state and error maps read here, guarded by the lock object
 * both classes share. Hub listeners sit in a copy-on-write set, so notifications can iterate while
 * listeners are added or removed.
 */
package com.pellavik.voip.service.xmpp.core;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;

import com.pellavik.voip.VippieApplication;
import com.pellavik.voip.service.hub.HubEventListener;
import com.pellavik.voip.service.database.AccountDao;
import com.pellavik.voip.service.database.HubContactDao;
import com.pellavik.voip.service.xmpp.Account;
import com.pellavik.voip.service.xmpp.Presence;
import com.pellavik.voip.service.xmpp.XmppErrorCode;
import com.pellavik.voip.service.xmpp.XmppException;
import com.pellavik.voip.service.xmpp.XmppListener;
import com.pellavik.voip.service.xmpp.XmppManagerApi;
import com.pellavik.voip.service.xmpp.XmppMessage;
import com.pellavik.voip.service.xmpp.XmppConnectionHolder;
import com.pellavik.voip.service.xmpp.core.presence.PresenceManager;
import com.jalvatra.messages.MessageListener;
import com.jalvatra.messages.MessageStore;
import com.jalvatra.util.Logger;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArraySet;

import org.jivesoftware.smack.XMPPConnection;

public class XmppManager implements XmppManagerApi {

	private static final XmppManager instance;
	
	static {
		// Created eagerly when the class loads. getInstance hands out this one object.
		instance = new XmppManager();
	}
	
	/**
	 * Set only in init. addAccount, startAccount and loadAccounts need it, so they depend on init
	 * having run.
	 */
	private AccountHandlerFactory accountHandlerFactory;
	
	/**
	 * Given to every handler's dispatcher. The event handler and any connection listener added
	 * through addConnectionListener receive events from all handlers.
	 */
	private final ListenerBroadcaster listenerRegistry = new ListenerBroadcaster();
	private final XmppEventHandler eventHandler = new XmppEventHandler(this);

	/** Handler for each account*/
	private Map accountHandlers = new HashMap();
	
	/**
	 * Connection state keyed by Account, accessed under lock. Lookups depend on Account equality.
	 */
	Map connectionStates = new HashMap();
	/**
	 * Last error code per account. It is set by onError and removed by the connecting,
	 * authenticated and disconnected callbacks.
	 */
	Map connectionErrors = new HashMap();

	/** List of application components interested in recieving messages*/
	CopyOnWriteArraySet listeners = new CopyOnWriteArraySet();

	private MessageStore messageStore;

	/**
	 * Monitor shared with XmppEventHandler. It guards the handler, state and error maps, and it is
	 * also held while received messages are stored.
	 */
	final Object lock = new Object();
	
	private PresenceManager presenceManager = null;

	private MessageListener messageListener = new SipEventForwarder(this);

	/**
	 * Set by init and nulled by close. The DAO calls in this class use it.
	 */
	SQLiteDatabase database;

	private PredefinedAccountSyncListener sipListener = null;
	
	@Override
	public void init(SQLiteDatabase database) {
		// The whole setup runs under the lock, and its order matters. The factory must exist
		// before loadAccounts builds handlers, and the event handler and listeners are attached
		// before registerAccounts connects, so early connection events are not missed.
		synchronized(lock) {
			this.database = database;
			accountHandlerFactory = new DefaultAccountHandlerFactory(listenerRegistry);
			listenerRegistry.addListener(eventHandler);
			messageStore = VippieApplication.getMessageStore();
			messageStore.addListener(messageListener);
			loadAccounts();
			registerSipListener();
			registerAccounts();
		}
	}

	private void registerSipListener() {
		sipListener = new PredefinedAccountSyncListener(this);
		VippieApplication.getSipManager().addSipListener(sipListener);
	}

	private void loadAccounts() {
		List accounts = AccountDao.getAccounts(database);
		for(Iterator it = accounts.iterator(); it.hasNext();) {
			Account account = (Account)it.next();
			// status 7: account disabled, no handler is created
			if (account.getStatus() != 7) {
				AccountHandler handler = accountHandlerFactory.createHandler(account);
				accountHandlers.put(account, handler);
			}
			// Every loaded account, disabled or not, gets a DISCONNECTED entry.
			connectionStates.put(account, ConnectionState.DISCONNECTED);
		}
		
		// Errors from an earlier session are dropped.
		connectionErrors.clear();
	}
		
	private ConnectionState getStateFor(Account account) {
		ConnectionState state = ConnectionState.DISCONNECTED;
		synchronized(lock) {
			state = (ConnectionState)connectionStates.get(account);
		}
		
		return state;
	}
	
	@Override
	public ConnectionState getState(long accountId) {
		// Loads the account from the database by id and then looks it up in the state map. The
		// result therefore depends on the loaded Account equalling the stored key.
		return getStateFor(findAccountById(accountId));
	}
	
	public void registerAccounts() {
		try {
			Map handlers = null;
			
			synchronized(lock) {
				handlers = Collections.unmodifiableMap(accountHandlers);
			}
			
			for(Iterator it = handlers.entrySet().iterator(); it.hasNext();) {
				Map.Entry entry = (Map.Entry)it.next();
				AccountHandler handler = (AccountHandler)entry.getValue();
				// Handlers that are already connected are skipped, so calling this again leaves
				// live connections alone.
				if (!handler.isConnected()) {
					connectHandler(handler);
				}
			}
		} catch(Exception e) {
			// Any exception ends the loop. Handlers after the failing one are not connected in
			// this pass, and the failure is only logged.
			Logger.info("Registering accounts failed. Reason: ", e);
		}
	}

	@Override
	public void close() {
		Logger.info("XMPP manager - closing");

		// outside the lock: a handler's disconnect reports through onDisconnected, which takes it
		disconnectAll();

		// Removes the same listeners init attached. The database reference is dropped, so init
		// must run again before accounts are used.
		synchronized(lock) {
	    		if (connectionStates != null) {
	    			connectionStates.clear();
	    		}

	    		if (connectionErrors != null) {
	    			connectionErrors.clear();
	    		}
			
			if (database != null) {
				database = null;
			}
			
			listenerRegistry.removeListener(eventHandler);
			
			
			messageStore.removeListener(messageListener);
			if (presenceManager != null) {
				presenceManager.stopListening();
			}

			if (sipListener != null) {
				VippieApplication.getSipManager().removeSipListener(sipListener);
			}
		}
	}

	private void disconnectAll() {
		if (accountHandlers != null) {
			Map handlers;
			synchronized(lock) {
				// Disconnects from a copy taken under the lock. Callbacks that take the lock or
				// change the handler map during disconnect then neither wait on it here nor
				// disturb the iteration.
				handlers = new HashMap(accountHandlers);
			}
			for(Iterator it = handlers.entrySet().iterator(); it.hasNext();) {
				Map.Entry entry = (Map.Entry)it.next();
				AccountHandler handler = (AccountHandler)entry.getValue();
				handler.disconnect();
			}
			
			synchronized(lock) {
				// The map is cleared only after every handler has been told to disconnect.
				accountHandlers.clear();
			}
		}
	}

	
	@Override
	public void addListener(HubEventListener listener) {
		// Null is ignored, and adding the same listener twice keeps one entry.
		if (listener != null) {
			listeners.add(listener);
		}
	}

	@Override
	public void removeListener(HubEventListener listener) {
		if (listener != null) {
			listeners.remove(listener);
		}
	}

	@Override
	public List getAccounts(int accountType) {
		return AccountDao.getAccountsByType(database, accountType);
	}
	
	@Override
	public boolean addAccount(Account account) {
		boolean result = false;
		
		// An account that already exists is refused with a log entry, and false is returned.
		if (AccountDao.accountExists(database, account)) {
			Logger.error("Account " + account + " already exists!");
		} else {
			long accountId = AccountDao.insertAccount(database, account);
			// A positive insert id marks success. Only then is the id set, a handler created and
			// stored, and a connection started. A failed insert returns false with no handler.
			if (accountId > 0) {
				account.setId(accountId);
				AccountHandler handler = accountHandlerFactory.createHandler(account);
				synchronized(lock) { 
					accountHandlers.put(account, handler);
				}
				
				// Runs outside the lock, and connect failures are only printed, so true is
				// returned even when the first connect fails.
				connectHandler(handler);
				result = true;
			}
		}
		
		return result;
	}

	@Override
	public boolean removeAccount(Account account) {
		boolean result = true;
		
		Logger.info("Removing account: " + account);
		int id = AccountDao.deleteAccount(database, account);
		// Contacts and the handler are removed only when deleteAccount reports a positive result.
		// Otherwise false is returned and the handler keeps running.
		if (id > 0) {
			HubContactDao.removeContacts(database, account.getId());
			stopHandler(account);
		} else {
			result = false;
		}
		
		return result;
	}

	@Override
	public boolean updateAccount(Account account) {
		final Account accountStored = AccountDao.getAccountById(database, account.getId());

		// With the same username and password, only the status is applied through handleStatus. A
		// changed username or password replaces the handler so it logs in again. In both cases the
		// row is updated after the handler work, and that update's result is returned.
		if (account.getUsername().equals(accountStored.getUsername()) && account.getPassword().equals(accountStored.getPassword())) {
			handleStatus(account, new Presence(account.getJid(), account.getStatus(), account.getStatusMessage()));
		} else {
			replaceAccount(account, accountStored);
		}
		
		return AccountDao.updateAccount(database, account);
	}

	/**
	 * Clears contacts for the account's id, stops the handler whose key equals the stored account,
	 * and starts a new one for the given object. It always returns true.
	 */
	boolean replaceAccount(Account account, final Account accountStored) {
		HubContactDao.removeContacts(database, account.getId());
		stopHandler(accountStored);
		startAccount(account);

		return true;
	}

	private void startAccount(Account account) {
		// The new handler replaces any entry with an equal key. Its state is reset to DISCONNECTED
		// before connect, so callbacks from this attempt overwrite a fresh value.
		AccountHandler handler = accountHandlerFactory.createHandler(account);
		synchronized(lock) {
			accountHandlers.put(account, handler);
			connectionStates.put(account, ConnectionState.DISCONNECTED);
		}
		
		connectHandler(handler);
	}

	public void handleStatus(Account account, Presence presence) {
		// status 7: account disabled
		if (presence.getStatus() == 7) {
			disableAccount(account, presence);
			// Listeners are told directly, since this path sets the state itself rather than
			// waiting for a handler event.
			notifyStateChanged(account, ConnectionState.DISCONNECTED, null);
		} else {
			updateHandlerStatus(account, presence);
		}
	}

	private void updateHandlerStatus(Account account, Presence presence) {
		AccountHandler handler = findHandler(account);

		// Three cases. With no handler (for example after the account was disabled), the status is
		// set on the account and a new handler starts. With a handler that is not connected, it is
		// only connected and this presence is not sent. With a connected handler, the presence is
		// sent.
		if (handler == null) {
			account.setStatus(presence.getStatus());
			startAccount(account);
		} else if (!handler.isConnected()) {
			connectHandler(handler);
		} else {
			setStatus(handler, presence);
		}
	}

	private void disableAccount(Account account, Presence presence) {
		// The handler is stopped before the disabled status is stored, and the state is forced to
		// DISCONNECTED last.
		stopHandler(account);
		AccountDao.updatePresence(database, account, presence.getStatus(), presence.getStatusMessage());
		synchronized(lock) {
			connectionStates.put(account, ConnectionState.DISCONNECTED);
		}
	}

	private void stopHandler(Account account) {
		Logger.info("Removing handler for account " + account);
		AccountHandler handler = findHandler(account);
		
		if (handler != null) {
			// Disconnect runs outside the lock, and only afterwards is the handler removed from
			// the map.
			handler.disconnect();
			synchronized(lock) {
				accountHandlers.remove(account);
				Logger.info("XmppAccountHandler removed succesfully!");
			}
		} else {
			Logger.warn("Removing XmppAccountHandler failed! Handler does not exist!");
		}
	}

	private void setStatus(AccountHandler handler, Presence presence) {
		try {
			// A failure to send presence is printed and not passed to the caller.
			handler.setPresence(presence.getStatus(), presence.getStatusMessage());
		} catch (XmppException e) {
			e.printStackTrace();
		}
	}

	private AccountHandler findHandler(Account account) {
		AccountHandler handler = null;
		
		// Linear scan matching keys with Account.equals. It returns null when nothing matches.
		for(Iterator it = accountHandlers.entrySet().iterator(); it.hasNext();) {
			Map.Entry entry = (Map.Entry)it.next();
			
			Account key = (Account)entry.getKey();
			if (account.equals(key)) {
				handler = (AccountHandler)entry.getValue();
				break;
			}
		}
		
		return handler;
	}
	
	@Override
	public void sendMessage(XmppMessage message, long accountId) throws XmppException {
		AccountHandler handler = findHandlerById(accountId);
		
		// For an unknown account id the message is dropped without error. Send failures from the
		// handler propagate as XmppException.
		if (handler != null) {
			handler.sendMessage(message);
		}
	}

	private void connectHandler(AccountHandler handler) {
		try {
			handler.connect();
			
		} catch (XmppException e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Matches on the account id under the lock, unlike findHandler, which uses equals. It returns
	 * null when no handler has that id.
	 */
	AccountHandler findHandlerById(long accountId) {
		synchronized(lock) {
			for(Iterator it = accountHandlers.entrySet().iterator(); it.hasNext();) {
				Map.Entry entry = (Map.Entry)it.next();
		
				Account account = (Account)entry.getKey();
				if (account.getId() == accountId) {
					return (AccountHandler)entry.getValue();
				}
			}
		}
			
		return null;
	}
	
	private Account findAccountById(long accountId) {
		return AccountDao.getAccountById(database, accountId);
	}
	
	public static XmppManagerApi getInstance() {
		return instance;
	}

	@Override
	public void addConnectionListener(XmppListener listener) {
		listenerRegistry.addListener(listener);
	}

	
	@Override
	public void removeConnectionListener(XmppListener listener) {
		listenerRegistry.removeListener(listener);
	}

	@Override
	public void startService(Context context) {
		com.jalvatra.util.Logger.info("XMPP manager - service starting");
		context.startService(new Intent(context, XmppService.class));
	}

	@Override
	public void stopService(Context context) {
		com.jalvatra.util.Logger.info("XMPP manager - service stopping");
		context.stopService(new Intent(context, XmppService.class));
	}

	@Override
	public void setConnection(XMPPConnection connection) {
		XmppConnectionHolder.getInstance().setConnection(connection);
	}

	@Override
	public void reconnectAll() {
		synchronized(lock) {
			// resetConnection is called on every handler while the lock is held.
			for(Iterator it = accountHandlers.entrySet().iterator(); it.hasNext();) {
				Map.Entry entry = (Map.Entry)it.next();
				AccountHandler handler = (AccountHandler)entry.getValue();
				handler.resetConnection();
			}
		}
	}

	public Map getHandlers() {
		synchronized(lock) {
			return Collections.unmodifiableMap(accountHandlers);
		}
	}

	final void notifyStateChanged(Account account, ConnectionState state, XmppErrorCode errorCode) {
		// Runs without the lock. The copy-on-write set lets it iterate while listeners are added
		// or removed on other threads.
		for(Iterator it = listeners.iterator(); it.hasNext(); ) {
			HubEventListener listener = (HubEventListener)it.next();
			
			listener.onConnectionStateChanged(account, state, errorCode);
		}
	}
}

/*
 * Runs one account's XMPP connection. connect validates the account, creates or reuses a session,
 * replaces the command queue and hands the session to the connection manager together with a
 * listener that relays lifecycle events. Requests for presence, roster, vCard, messages and
 * subscriptions become command objects submitted to the current queue, and each one requires a
 * session to exist. The lock object guards session, queue and roster state, and
 * RosterRetrieveHandler synchronizes on it too. disconnect detaches the roster listener, drops the
 * queue and clears the dispatcher, so later events go to the default broadcaster.
 */
package com.pellavik.voip.service.xmpp.core;

import com.pellavik.voip.service.xmpp.Account;
import com.pellavik.voip.service.xmpp.Roster;
import com.pellavik.voip.service.xmpp.XmppErrorCode;
import com.pellavik.voip.service.xmpp.XmppException;
import com.pellavik.voip.service.xmpp.XmppMessage;
import com.pellavik.voip.service.xmpp.XmppValidator;
import com.pellavik.voip.service.xmpp.command.VCardRetrieveCommand;
import com.pellavik.voip.service.xmpp.command.PresenceCommand;
import com.pellavik.voip.service.xmpp.command.SubscribeCommand;
import com.pellavik.voip.service.xmpp.command.RosterRetrieveCommand;
import com.pellavik.voip.service.xmpp.command.SendMessageCommand;
import com.pellavik.voip.service.xmpp.asmack.AuthHelper;
import com.pellavik.voip.service.xmpp.connection.XmppSession;
import com.pellavik.voip.service.xmpp.connection.ConnectionManager;
import com.pellavik.voip.service.xmpp.connection.CommandQueue;
import com.jalvatra.util.Logger;

public class AccountHandler {

    /**
     * Protected so subclasses can submit their own commands. It is null before the first connect
     * and after disconnect.
     */
    protected CommandQueue commandQueue;
    private XmppSession session;
    private Roster roster;

    /**
     * A shared monitor instead of synchronized methods, so package helpers and subclasses can lock
     * the same state.
     */
    protected final Object lock = new Object();

    private final SessionEventListener sessionListener = new SessionEventListener(this);
    private final RosterRetrieveHandler rosterRetrieveHandler = new RosterRetrieveHandler(this);

    private final RosterChangeListener rosterChangeListener = new RosterChangeListener(this);
    private final SessionFactory sessionFactory = new SessionFactory();


    final DispatcherHolder dispatcher;
    Account account;
    private ConnectionManager connector;


    public AccountHandler(Account account, ConnectionManager connector, DispatcherHolder dispatcher){
        this.account = account;
        this.connector = connector;
        this.dispatcher = dispatcher;
    }

    public void connect() throws XmppException {
        synchronized (lock) {
            Logger.log(String.format("XMPP account handler - registering to account: %s", account));

            // Validation failure throws error code 10 before any session or queue is touched.
            if(!isAccountValid()){
                throw new XmppException(new XmppErrorCode(10));
            }

            // A second connect is refused with error code 6 while the manager or the existing
            // session reports connected. A session that exists but is down falls through and is
            // reused.
            if (session != null && (connector.isConnected() || session.isConnected())) {
                throw new XmppException(new XmppErrorCode(6));
            }


            // Order matters: the queue is built around this session, and the connector receives
            // the same session.
            createSession();
            createCommandQueue();
            connector.connect(account, session, new AccountConnectionListener(this));
        }
    }


	public boolean isConnected() {
		 synchronized (lock) {
			 return session != null && session.isConnected();
		 }
	}

    /**
     * Returns true only when a new session is made. An existing session is kept as is, so the
     * listener is attached only once, while AuthHelper is reset on every call.
     */
    private boolean createSession() {
    	boolean result = false;
        clearPending();
        if(session == null){
            session = sessionFactory.createSession(account);
            session.addListener(sessionListener);
            result = true;
        }

        return result;
    }

    private void clearPending() {
        AuthHelper.reset();
    }

    private void createCommandQueue() {
    	// The old queue is disconnected before it is replaced, so two queues never wrap the same
    	// session.
    	if(commandQueue != null){
    		commandQueue.disconnect();
    	}

        commandQueue = new CommandQueue(session, dispatcher);
    }



    /**
     * All four checks must pass. For example, an empty password, a port of 0 or a presence of 7
     * each makes the account invalid.
     */
    private boolean isAccountValid() {
        Account account = this.account;

        // presence 7 means the account is set to offline
        return !XmppValidator.isEmpty(account.getUsername())
        && account.getPort() > 0
        && !XmppValidator.isEmpty(account.getPassword())
        && account.getPresence() != 7;
    }

    public void disconnect() {
        synchronized (lock) {
            if(roster != null) {
            	roster.removeListener(rosterChangeListener);
            }

            // The queue is dropped here, and the next connect builds a fresh one.
            if(commandQueue != null){
                commandQueue.disconnect();
                commandQueue = null;
            }

            connector.disconnect();
            // With null set, DispatcherHolder falls back to its shared default broadcaster for any
            // late events.
            dispatcher.setDispatcher(null);
        }
    }

    /**
     * Overridable entry point. The base version queues a standard presence command.
     */
    public void setPresence(int presence, String status) throws XmppException {
        sendPresence(presence, status);
    }

    private void sendCurrentPresence() throws XmppException {
        synchronized (lock) {
        	requireSession();
        	int presence = account.getPresence();
            String status = account.getStatusMessage();
            sendPresence(presence, status);
        }
    }

    /**
     * Errors raised while building or submitting the command are logged and swallowed. Callers
     * only see the missing-session exception.
     */
    private void sendPresence(int presence, String status) throws XmppException {
        synchronized (lock) {
            requireSession();
            try {
                PresenceCommand task = new PresenceCommand(account, presence, status);
                this.commandQueue.submit(task);
            }
            catch (Exception e) {
                Logger.log(e);
            }
        }
    }

    /**
     * Does not lock by itself, and callers hold the lock. A null session throws error code 7.
     */
    protected void requireSession() throws XmppException {
        if(session == null){
            throw new XmppException(new XmppErrorCode(7));
        }
    }

    public Account getAccount() {
    	synchronized (lock) {
    		return this.account;
    	}
    }

    /**
     * Called after authentication. Every error, including a missing session, is logged rather than
     * thrown.
     */
    final void requestPresenceUpdate(){
    	synchronized (lock) {
    		schedulePresenceUpdate();
    	}
    }

    private void schedulePresenceUpdate() {
        Logger.log("XMPP account handler - scheduling presence update command");
        try {
            sendCurrentPresence();

        } catch (Exception e) {
            Logger.log(e);
        }
    }

    /**
     * Errors are logged, not thrown. retrieveRoster takes the lock itself.
     */
    final void scheduleRosterRetrieve(){
        Logger.log("XMPP account handler - scheduling roster retrieve");
        try {
            retrieveRoster();
        } catch (Exception e) {
            Logger.log(e);
        }
    }


    public void retrieveRoster() throws XmppException {
        synchronized (lock) {
	        requireSession();
	        try {
	            RosterRetrieveCommand task = new RosterRetrieveCommand(account, rosterRetrieveHandler);
	            this.commandQueue.submit(task);
	        }
	        catch (Exception e) {
	            Logger.log(e);
	        }
        }

    }

    /**
     * Callers must hold the lock, and newRoster must be non-null because the listener is attached
     * to it directly. The listener is moved from the old roster so that changes are reported only
     * once.
     */
    void setRoster(Roster newRoster) {
    	if(this.roster != null) {
    		this.roster.removeListener(rosterChangeListener);
    	}

        this.roster = newRoster;
        this.roster.addListener(rosterChangeListener);
    }


    public void retrieveVCard(String jid) throws XmppException {
        synchronized (lock) {
	        requireSession();
	        try {
	            VCardRetrieveCommand task = new VCardRetrieveCommand(account, jid);
	            this.commandQueue.submit(task);
	        }
	        catch (Exception e) {
	            Logger.log(e);
	        }
        }
    }

    /**
     * Unlike the other request methods, a submit failure is rethrown as error code 7, so the
     * sender learns that the message was not queued.
     */
    public void sendMessage(XmppMessage message) throws XmppException {
        synchronized (lock) {
            requireSession();
            try {
                SendMessageCommand task = new SendMessageCommand(account, message);
                this.commandQueue.submit(task);
            }
            catch (Exception e) {
                Logger.log(e);
                throw new XmppException(new XmppErrorCode(7));
            }
        }
    }

	public void subscribe(String jid) throws XmppException {
		synchronized (lock) {
            requireSession();
            try {
                SubscribeCommand task = new SubscribeCommand(account, jid);
                this.commandQueue.submit(task);
            }
            catch (Exception e) {
                Logger.log(e);
            }
        }
	}


	/**
	 * Delegates straight to the connector, with no lock and no session check.
	 */
	public void resetConnection() {
		connector.reconnect();
	}
}

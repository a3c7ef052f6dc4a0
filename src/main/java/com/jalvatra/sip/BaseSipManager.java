/*
 * Keeps the registration state of one SIP account and reports engine and registration events to
 * SipCallListener objects. The service binding drives it: initService marks the engine connected,
 * processPendingActions and start register the account built from the app settings,
 * updateRegistrationState records each reply, and unregister or a lost service clears the state.
 * The registration fields are guarded by this object's monitor, while listener callbacks run
 * outside it; connected and registrationInfo are plain fields.
 */
package com.jalvatra.sip;

import com.jalvatra.util.Logger;
import com.pellavik.voip.VippieApplication;
import com.pellavik.voip.settings.AppSettings;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Registration state and engine listeners of the SIP engine.
 */
public abstract class BaseSipManager implements ISipManager {

    /**
     * SipCallListener objects receive every event below. The set is copy-on-write, so callbacks
     * may add or remove listeners while a loop runs.
     */
    private final CopyOnWriteArraySet listeners = new CopyOnWriteArraySet();
    /**
     * Holds the SipListener objects added through the second addListener overload.
     */
    private final CopyOnWriteArraySet clientListeners = new CopyOnWriteArraySet();
    private PresenceControl presenceControl;
    private RegistrationInfo registrationInfo;
    private AccountStatus accountStatus;
    /**
     * Set by initService and cleared by close and handleServiceDisconnected; start uses it to
     * choose between open and registering.
     */
    private boolean connected;
    private boolean registering;
    private boolean registered;
    /**
     * Last SIP status code reported; 0 after clearState.
     */
    private int registrationCode;
    private String registrationText;

    @Override
    public void addListener(SipCallListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    @Override
    public void removeListener(SipCallListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void addListener(SipListener listener) {
        if (listener != null) {
            clientListeners.add(listener);
        }
    }

    @Override
    public void removeListener(SipListener listener) {
        clientListeners.remove(listener);
    }

    /**
     * The server reports the balance when the account registers: registers again.
     */
    @Override
    public void requestBalance() throws SipException {
        // Clearing the state first makes isRegistered false, so start runs onOpen again when the
        // service is connected and calls open otherwise.
        unregister();
        start();
    }

    @Override
    public synchronized boolean isRegistered() {
        return registered;
    }

    @Override
    public synchronized boolean isRegistering() {
        return registering;
    }

    protected synchronized void setRegistering(boolean registering) {
        this.registering = registering;
    }

    @Override
    public synchronized int getRegistrationCode() {
        return registrationCode;
    }

    @Override
    public synchronized AccountStatus getAccountStatus() {
        return accountStatus;
    }

    @Override
    public RegistrationInfo getRegistrationInfo() {
        return registrationInfo;
    }

    protected void setPresenceControl(PresenceControl presenceControl) {
        this.presenceControl = presenceControl;
        // A presence control that is also a SipCallListener is subscribed to the events. Setting
        // another one later does not remove the earlier listener.
        if (presenceControl instanceof SipCallListener) {
            addListener((SipCallListener) presenceControl);
        }
    }

    @Override
    public PresenceControl getPresenceControl() {
        return presenceControl;
    }

    @Override
    public PresenceControl getPresenceManager() {
        return getPresenceControl();
    }

    @Override
    public void start() {
        // When connected, a registration that is already done or in progress is not repeated.
        if (!connected) {
            open();
        } else if (!isRegistered() && !isRegistering()) {
            onOpen();
        }
    }

    @Override
    public void close() {
        // Every listener gets onStopped before any gets onClose; the registration state is left as
        // it is.
        connected = false;
        for (Iterator it = listeners.iterator(); it.hasNext();) {
            ((SipCallListener) it.next()).onStopped(this);
        }
        for (Iterator it = listeners.iterator(); it.hasNext();) {
            ((SipCallListener) it.next()).onClose();
        }
    }

    @Override
    public void register(RegistrationInfo info) throws SipException {
        // Stores the info and fires onRegistering to each listener.
        registrationInfo = info;
        for (Iterator it = listeners.iterator(); it.hasNext();) {
            ((SipCallListener) it.next()).onRegistering(this);
        }
    }

    @Override
    public void unregister() throws SipException {
        // After clearState the status notification carries code 0 and null text.
        clearState();
        for (Iterator it = listeners.iterator(); it.hasNext();) {
            ((SipCallListener) it.next()).onUnregistered(this);
        }
        notifyStateChanged();
    }

    protected synchronized void clearState() {
        registering = false;
        registered = false;
        registrationCode = 0;
        registrationText = null;
        accountStatus = null;
    }

    /**
     * The SIP service is bound: the engine has started.
     */
    public void initService() {
        // Every listener gets onStarted before any gets onConnected. No registration happens until
        // processPendingActions or start runs.
        connected = true;
        for (Iterator it = listeners.iterator(); it.hasNext();) {
            ((SipCallListener) it.next()).onStarted(this);
        }
        for (Iterator it = listeners.iterator(); it.hasNext();) {
            ((SipCallListener) it.next()).onConnected(this);
        }
    }

    /**
     * Runs what waited for the service: the registration.
     */
    public void processPendingActions() {
        onOpen();
    }

    public void handleServiceDisconnected() {
        connected = false;
        clearState();
        for (Iterator it = listeners.iterator(); it.hasNext();) {
            ((SipCallListener) it.next()).onDisconnected(this);
        }
        notifyStateChanged();
    }

    /**
     * The SIP service is ready: registers the account from the settings.
     */
    protected void onOpen() {
        // Nothing is registered while canRegister is false.
        if (!VippieApplication.canRegister()) {
            Logger.info("SipManager: account not configured, not registering");
            return;
        }
        AppSettings settings = VippieApplication.getSettings();
        RegistrationInfo info = new RegistrationInfo();
        info.userName = settings.getUserNumber();
        info.password = settings.getPin();
        info.host = settings.getServerHost();
        info.port = settings.getServerPort();
        // Any non-zero SRTP mode turns SRTP on.
        info.srtp = settings.getSrtpMode() != 0;
        try {
            register(info);
        } catch (SipException e) {
            // A failed register resets the flag that start checks, so a later start tries again.
            setRegistering(false);
            Logger.error("SipManager register error", e);
        }
    }

    /**
     * The registration state reported by the SIP service.
     */
    public void updateRegistrationState(int code, String info) {
        int oldCode;
        // Any 2xx code counts as registered: 200 gives registered true, while 401 or 408 gives
        // false.
        boolean ok = code >= 200 && code < 300;
        // All fields change in one block, so readers see code, text and status together; the old
        // code is kept for onStatusChanged.
        synchronized (this) {
            oldCode = registrationCode;
            registrationCode = code;
            registrationText = info;
            registering = false;
            registered = ok;
            accountStatus = new AccountStatus(new SipState(code, info));
        }
        Logger.info("SipManager registration state: " + code + " " + info);
        // Listeners are called after the lock is released. Each listener gets four callbacks in
        // order, the last one with the previous code.
        for (Iterator it = listeners.iterator(); it.hasNext();) {
            SipCallListener listener = (SipCallListener) it.next();
            listener.onRegistrationStateChanged(this, code, 0, info);
            listener.onResponse(this, code, 0, info);
            if (ok) {
                listener.onRegistered(this);
            } else {
                listener.onUnregistered(this);
            }
            listener.onStatusChanged(this, code, oldCode, info);
        }
    }

    protected void notifyStateChanged() {
        int code;
        String text;
        // Reads code and text together under the lock, then passes the code as both the new and
        // the old value.
        synchronized (this) {
            code = registrationCode;
            text = registrationText;
        }
        for (Iterator it = listeners.iterator(); it.hasNext();) {
            ((SipCallListener) it.next()).onStatusChanged(this, code, code, text);
        }
    }
}

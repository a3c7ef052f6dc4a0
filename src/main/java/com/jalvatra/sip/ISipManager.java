package com.jalvatra.sip;

/**
 * The SIP engine: registration, the call manager and the other controls.
 */
public interface ISipManager extends SipEngine, SipClient {

    public CodecControl getCodecControl();

    public MessagingControl getMessagingControl();

    public NotifierControl getNotifierControl();

    public PresenceControl getPresenceControl();

    public RegistrationInfo getRegistrationInfo();

    public void register(RegistrationInfo info) throws SipException;

    public void unregister() throws SipException;

    public void open();

    public void close();

    /**
     * Opens the engine if it is not running yet, registers it if it is running but not registered.
     */
    public void start();

    /**
     * The alias methods below only forward to the SipEngine, SipClient and ISipManager methods, so
     * an implementation overrides the target method and the alias follows it.
     */
    default MessagingControl getMessageSender() {
        return getMessagingControl();
    }

    default NotifierControl getCallNotifier() {
        return getNotifierControl();
    }

    default SipCallManager getCallsManager() {
        return getCallManager();
    }

    /**
     * Same registry as addListener, so a listener added here is removed by either remove method.
     */
    default void addSipListener(SipCallListener listener) {
        addListener(listener);
    }

    default void removeSipListener(SipCallListener listener) {
        removeListener(listener);
    }
}

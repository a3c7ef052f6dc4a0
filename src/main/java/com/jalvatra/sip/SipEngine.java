package com.jalvatra.sip;

/**
 * The SIP engine as the application sees it (not a single call).
 */
public interface SipEngine {

    public boolean isRegistered();

    public boolean isRegistering();

    public int getRegistrationCode();

    public AccountStatus getAccountStatus();

    public void addListener(SipCallListener listener);

    public void removeListener(SipCallListener listener);

    public SipCallManager getCallManager();

    public CallAudioControl getAudioControl();

    /**
     * Here the presence control is named getPresenceManager, while ISipManager also has
     * getPresenceControl.
     */
    public PresenceControl getPresenceManager();
}

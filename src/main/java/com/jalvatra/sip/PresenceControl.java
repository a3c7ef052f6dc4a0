package com.jalvatra.sip;

/**
 * Publishing of the own SIP presence and presence callbacks.
 */
public interface PresenceControl {

    default void attach(ISipManager manager) {
    }

    default void detach() {
    }

    public void addPresenceCallback(SipPresenceCallback callback);

    public void removePresenceCallback(SipPresenceCallback callback);

    public void setPresence(int status);

    public void setPresenceStatus(String text);

    public void publishCurrentStatus();
}

/*
 * Maps four PresenceControl methods onto this interface's own names through default methods. An
 * implementation writes addListener, removeListener, setStatus and publishText once and serves
 * both interfaces. publishCurrentStatus is still left to the implementation.
 */
package com.jalvatra.sip;

/**
 * SIP presence publishing and presence callbacks, under the names of the presence manager.
 */
public interface SipPresenceManager extends PresenceControl {

    public void addListener(SipPresenceCallback listener);

    public void removeListener(SipPresenceCallback listener);

    public void publishText(String text);

    public void setStatus(int status);

    public void onContactsChanged();

    @Override
    default void addPresenceCallback(SipPresenceCallback callback) {
        addListener(callback);
    }

    @Override
    default void removePresenceCallback(SipPresenceCallback callback) {
        removeListener(callback);
    }

    @Override
    default void setPresence(int status) {
        setStatus(status);
    }

    @Override
    default void setPresenceStatus(String text) {
        publishText(text);
    }
}

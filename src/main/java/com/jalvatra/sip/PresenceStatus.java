/*
 * Read-only view of a presence: address, state code and description.
 */
package com.jalvatra.sip;

public interface PresenceStatus {

    public SipUri getAddress();

    public int getState();

    public String getDescription();
}

/*
 * Told when a SIP address's presence status or note changes.
 */
package com.jalvatra.sip;

public interface SipPresenceCallback {

    public void onPresenceChanged(SipUri uri, int status, String note);
}

/*
 * Immutable wrapper holding the SIP state of one account.
 */
package com.jalvatra.sip;

public class AccountStatus {

    private final SipState state;

    public AccountStatus(SipState state) {
        this.state = state;
    }

    public SipState getState() {
        return state;
    }
}

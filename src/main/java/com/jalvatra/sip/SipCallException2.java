package com.jalvatra.sip;

/**
 * Thrown by the call manager.
 */
public class SipCallException2 extends SipCallException {

    public SipCallException2(Exception cause) {
        super(cause);
    }
}

/*
 * Checked exception built from a message or wrapping another exception.
 */
package com.jalvatra.sip;

public class SipException extends Exception {

    public SipException(String message) {
        super(message);
    }

    public SipException(Exception cause) {
        super(cause);
    }
}

/*
 * Checked exception that can be built empty, with a message, or around a cause.
 */
package com.jalvatra.sip;

public class SipCallException extends Exception {

    public SipCallException() {
        super();
    }

    public SipCallException(String message) {
        super(message);
    }

    public SipCallException(Exception cause) {
        super(cause);
    }
}

package com.jalvatra.sip;

/**
 * Thrown by the call manager.
 */
public class SipCallManagerException extends SipCallException {

    /**
     * There is only a cause constructor, so every instance wraps another exception.
     */
    public SipCallManagerException(Exception cause) {
        super(cause);
    }
}

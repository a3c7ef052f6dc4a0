package com.jalvatra.sip;

/**
 * An event from the SIP service for one call.
 */
public interface CallEventHandler {

    public void handle(ISipCall call);
}

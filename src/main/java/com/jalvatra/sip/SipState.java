package com.jalvatra.sip;

/**
 * Registration state: the reason text of the last SIP status.
 */
public class SipState {

    private final String description;

    public SipState(int code, String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }
}

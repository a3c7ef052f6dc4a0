package com.jalvatra.sip;

/**
 * Registration state: the last SIP status code and its reason text.
 */
public class SipState {

    private final int code;
    private final String description;

    public SipState(int code, String description) {
        this.code = code;
        this.description = description;
    }

    public int getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    @Override
    public String toString() {
        return code + " " + description;
    }
}

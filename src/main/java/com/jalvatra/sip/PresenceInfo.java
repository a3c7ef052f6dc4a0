/*
 * Immutable presence record of a SIP address, status code, status text and an extra alc string;
 * the PresenceStatus methods return the same values as getStatus and getStatusText.
 */
package com.jalvatra.sip;

/**
 * A presence parsed from PIDF/RPID.
 */
public class PresenceInfo implements PresenceStatus {

    private final SipUri uri;
    private final int status;
    private final String statusText;
    /**
     * Only shown in toString; no getter returns it.
     */
    private final String alc;

    /**
     * Status only; address, text and alc stay null.
     */
    public PresenceInfo(int status) {
        this(null, status, null, null);
    }

    public PresenceInfo(SipUri uri, int status, String statusText) {
        this(uri, status, statusText, null);
    }

    public PresenceInfo(SipUri uri, int status, String statusText, String alc) {
        this.uri = uri;
        this.status = status;
        this.statusText = statusText;
        this.alc = alc;
    }

    public int getStatus() {
        return status;
    }

    public String getStatusText() {
        return statusText;
    }

    @Override
    public SipUri getAddress() {
        return uri;
    }

    @Override
    public int getState() {
        return status;
    }

    @Override
    public String getDescription() {
        return statusText;
    }

    @Override
    public String toString() {
        return "PresenceInfo(" + uri + " status=" + status + " text=" + statusText + " alc=" + alc + ")";
    }
}

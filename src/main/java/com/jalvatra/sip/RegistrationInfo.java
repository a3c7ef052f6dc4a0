package com.jalvatra.sip;

/**
 * What the SIP account is registered with.
 */
public class RegistrationInfo {
    /**
     * Public, mutable fields with no checks; any string may be null.
     */
    public String userName;
    public String password;
    public String host;
    public int port;
    public String authName;
    public String displayName;
    // SRTP on, and the "SRTP always" header
    public boolean srtp;
    public boolean srtpAlwaysHeader;
}

package com.jalvatra.sip;

/**
 * What the SIP account is registered with.
 */
public class RegistrationInfo {
    public String userName;
    public String password;
    public String host;
    public int port;
    public String displayName;
    public String proxy;
    // SRTP on, and the "SRTP always" header
    public boolean transport;
    public boolean expires;
}

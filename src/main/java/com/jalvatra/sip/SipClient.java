package com.jalvatra.sip;

/**
 * Account information (balance, final call prices) reported over SIP.
 */
public interface SipClient {

    public void addListener(SipListener listener);

    public void removeListener(SipListener listener);

    public void requestBalance() throws SipException;
}

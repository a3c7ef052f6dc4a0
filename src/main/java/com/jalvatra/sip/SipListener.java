/*
 * Receives the final call price and balance reports from a SIP client.
 */
package com.jalvatra.sip;

public interface SipListener {

    public void onFinalPrice(SipClient client, FinalPrice finalPrice);

    public void onBalance(SipClient client, String balance);

    public void onAccountBalance(SipClient client, String accountBalance);
}

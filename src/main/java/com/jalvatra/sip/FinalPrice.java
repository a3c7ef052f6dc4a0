package com.jalvatra.sip;

/**
 * The price of a call as reported by the server.
 */
public class FinalPrice {
    public String price;
    public String currency;
    public String destination;
}

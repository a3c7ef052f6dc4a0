package com.jalvatra.sip;

/**
 * Configuration handed to the call manager when it is attached.
 */
public class SipConfiguration {
}

/*
 * Checked exception whose only constructor takes a message text.
 */
package com.jalvatra.sip;

public class CallScheduleException extends Exception {

    public CallScheduleException(String message) {
        super(message);
    }
}

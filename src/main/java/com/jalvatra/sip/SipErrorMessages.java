/*
 * Static, synchronized table of texts by SIP code: load starts an ErrorListTask, whose OK result
 * replaces the table through setMessages.
 */
package com.jalvatra.sip;

import android.util.SparseArray;

import com.jalvatra.util.Logger;

/**
 * Texts for SIP error codes, loaded from the call service (GETERRORLIST).
 */
public class SipErrorMessages {

    private static SparseArray messages = new SparseArray();

    public void load() {
        new ErrorListTask().execute();
    }

    static synchronized void setMessages(SparseArray list) {
        Logger.debug("SipErrorMessages loaded: " + list.size());
        messages = list;
    }

    public static synchronized String getMessage(int sipCode) {
        // Unknown codes, and all codes before a load succeeds, give an empty string.
        return (String) messages.get(sipCode, "");
    }
}

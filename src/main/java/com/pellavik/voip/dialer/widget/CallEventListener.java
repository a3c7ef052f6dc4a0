package com.pellavik.voip.dialer.widget;

import com.jalvatra.sip.ISipCall;

/**
 * Interface of callback, used to notify about changes of a call.
 */
public interface CallEventListener {

    /**
     * Reports a change on the given call, with the status and reason codes passed on unchanged by
     * the caller.
     */
    void onCallUpdated(ISipCall call, int status, int reason);
}

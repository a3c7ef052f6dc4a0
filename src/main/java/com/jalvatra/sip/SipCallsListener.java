package com.jalvatra.sip;

import java.util.List;

/**
 * Receives the current call list and the active call whenever they change.
 */
public abstract class SipCallsListener extends CallListener {

    public abstract void onCalls(List calls, ISipCall activeCall);
}

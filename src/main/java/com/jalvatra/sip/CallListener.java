package com.jalvatra.sip;

/**
 * Call life-cycle events of the call manager.
 */
public abstract class CallListener {

    public void onCallCreated(ISipCall call) {
    }

    public void onCallRinging(ISipCall call) {
    }

    public void onCallConnected(ISipCall call) {
    }

    public void onCallFinished(ISipCall call) {
    }
}

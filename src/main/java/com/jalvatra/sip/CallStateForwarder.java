/*
 * Per-call listener that forwards each call event (state, media state, DTMF digits, remote video
 * offer) unchanged to the matching handler of the calls manager it was built with.
 */
package com.jalvatra.sip;

/**
 * Listens to each call of the call manager.
 */
class CallStateForwarder implements SipCallListener {

    final BaseCallsManager manager;

    CallStateForwarder(BaseCallsManager manager) {
        this.manager = manager;
    }

    @Override
    public void onStateChanged(ISipCall call, int oldState, int state) {
        // Both old and new state are passed so the manager sees the transition.
        manager.handleStateChanged(call, oldState, state);
    }

    @Override
    public void onMediaStateChanged(ISipCall call, int mediaState) {
        manager.handleMediaStateChanged(call, mediaState);
    }

    @Override
    public void onCallDtmf(ISipCall call, String digits) {
        manager.handleDtmf(call, digits);
    }

    @Override
    public void onCallRemoteVideoOffer(ISipCall call) {
        manager.handleRemoteVideoOffer(call);
    }
}

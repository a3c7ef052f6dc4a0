package com.jalvatra.sip;

/**
 * Hands the engine's state changes to a SipStateModule.
 */
class SipStateListener implements SipCallListener {

    final SipStateModule module;

    SipStateListener(SipStateModule module) {
        this.module = module;
    }

    @Override
    public void onStarted(SipCall engine) {
        module.start(engine);
    }

    @Override
    public void onStopped(SipCall engine) {
        module.stop();
    }

    @Override
    public void onStatusChanged(SipCall engine, int status, int oldStatus, String info) {
        module.onStateChanged(new SipState(status, info));
    }
}

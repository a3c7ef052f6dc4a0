package com.jalvatra.sip;

/**
 * Starts and stops an engine module with the engine and hands it the engine's state changes.
 */
class SipStateListener implements SipCallListener {

    final EngineModule module;

    SipStateListener(EngineModule module) {
        this.module = module;
    }

    /**
     * The module follows only start, stop and status events. Registration and call events do not
     * reach it.
     */
    @Override
    public void onStarted(SipEngine engine) {
        module.start(engine);
    }

    @Override
    public void onStopped(SipEngine engine) {
        module.stop();
    }

    @Override
    public void onStatusChanged(SipEngine engine, int status, int oldStatus, String info) {
        // A new SipState is built for every change, and oldStatus is not passed on.
        module.onStateChanged(new SipState(status, info));
    }
}

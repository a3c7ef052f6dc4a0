package com.jalvatra.sip;

/**
 * Starts and stops the codec module with the engine.
 */
class CodecsListener implements SipCallListener {

    final CodecsModule module;

    CodecsListener(CodecsModule module) {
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
}

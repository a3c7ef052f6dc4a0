package com.jalvatra.sip;

/**
 * A part of the engine that starts and stops with it and hears its state changes.
 */
public abstract class EngineModule {

    private final SipCallListener listener = new SipStateListener(this);
    private ISipManager manager;

    /**
     * Adds this module's state listener to the manager. detach removes it.
     */
    public void attach(ISipManager manager) {
        this.manager = manager;
        manager.addListener(listener);
    }

    public void detach() {
        if (manager != null) {
            manager.removeListener(listener);
            manager = null;
        }
        // stop runs even when the module was never attached.
        stop();
    }

    protected void start(SipEngine engine) {
    }

    protected void stop() {
    }

    protected void onStateChanged(SipState state) {
    }
}

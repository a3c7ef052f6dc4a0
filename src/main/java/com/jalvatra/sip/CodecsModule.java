package com.jalvatra.sip;

/**
 * Pushes the codec priorities to the SIP service once the engine has started.
 */
public abstract class CodecsModule implements CodecControl {

    private final SipCallListener listener = new CodecsListener(this);
    private ISipManager manager;

    public void attach(ISipManager manager) {
        this.manager = manager;
        manager.addListener(listener);
    }

    public void detach() {
        if (manager != null) {
            manager.removeListener(listener);
            manager = null;
        }
        stop();
    }

    public void start(SipCall call) {
        applyCodecs();
    }

    public void stop() {
    }

    public void applyCodecs() {
        CodecInfo[] codecs = getCodecs();
        for (int i = 0; i < codecs.length; i++) {
            if (codecs[i].isEnabled()) {
                applyCodec(codecs[i]);
            }
        }
    }

    public abstract void applyCodec(CodecInfo codec);
}

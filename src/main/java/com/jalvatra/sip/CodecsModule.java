package com.jalvatra.sip;

/**
 * Pushes the codec priorities to the SIP service once the engine has started.
 */
public abstract class CodecsModule extends EngineModule implements CodecControl {

    public void start(SipEngine engine) {
        // Runs on every engine start, so the codec priorities are pushed again after each restart.
        applyCodecs();
    }

    public void stop() {
    }

    public void applyCodecs() {
        CodecInfo[] codecs = getCodecs();
        for (int i = 0; i < codecs.length; i++) {
            // Disabled codecs are skipped.
            if (codecs[i].isEnabled()) {
                applyCodec(codecs[i]);
            }
        }
    }

    public abstract void applyCodec(CodecInfo codec);
}

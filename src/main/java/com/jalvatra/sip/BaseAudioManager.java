/*
 * Abstract base for ringtone, ringback and in-call audio; the CallAudioControl speaker methods
 * delegate to the abstract speakerphone methods, so subclasses implement only those.
 */
package com.jalvatra.sip;

/**
 * Ringtone, ringback, notification sound and the in-call audio controls.
 */
public abstract class BaseAudioManager implements CallAudioControl {

    /**
     * Empty by default; subclasses may override it to keep the manager.
     */
    public void attach(ISipManager manager) {
    }

    public void detach() {
    }

    public abstract void startRingtone(ISipCall call);

    public abstract void stopRingtone(ISipCall call);

    public abstract void startRingback(ISipCall call);

    public abstract void stopRingback(ISipCall call);

    public abstract void stopDialing(ISipCall call);

    public abstract void playNotificationSound();

    public abstract void setSpeakerphoneOn(boolean on);

    public abstract boolean isSpeakerphoneOn();

    @Override
    public boolean isSpeakerOn() {
        return isSpeakerphoneOn();
    }

    @Override
    public void setSpeakerOn(boolean on) {
        setSpeakerphoneOn(on);
    }
}

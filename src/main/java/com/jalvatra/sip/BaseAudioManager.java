package com.jalvatra.sip;

/**
 * Ringtone, ringback, notification sound and the in-call audio controls.
 */
public abstract class BaseAudioManager implements CallAudioControl {

    private ISipManager manager;

    public void attach(ISipManager manager) {
        this.manager = manager;
    }

    public void detach() {
        manager = null;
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

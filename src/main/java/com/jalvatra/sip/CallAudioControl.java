/*
 * In-call audio controls: mute, speaker routing and volume steps.
 */
package com.jalvatra.sip;

public interface CallAudioControl {

    public boolean isMuted();

    public void setMuted(boolean muted);

    public boolean isSpeakerOn();

    public void setSpeakerOn(boolean on);

    public void volumeUp();

    public void volumeDown();
}

package com.jalvatra.pjsipwrapper;

import android.media.AudioManager;
import android.media.MediaRecorder;

import com.pellavik.voip.util.AndroidVersion;
import com.jalvatra.util.Logger;

import java.lang.reflect.Field;

public class AudioConfig {

    private static final int[] SAMPLE_RATES = new int[]{48000, 44100, 32000, 22050, 16000, 11025, 8000};

    private int sampleRate = 8000;
    // -1 autodetects the mode, 0 and 2 are used as given
    private int audioMode = -1;
    // 2 always uses OpenSL, 1 uses it only where it is supported
    private int openSlMode = 1;
    private float micGain = 1f;
    private int hacks = (AndroidVersion.isSpecialDevice()) ? 4 : 0;
    private int streamType = 0;
    private int channelCount = 1;
    private int frameSize = 1;
    private boolean enabled = false;
    private NoiseSuppressionSettings noiseSuppression;

    public AudioConfig setOpenSlMode(int openSlMode) {
        this.openSlMode = openSlMode;

        return this;
    }

    public AudioConfig setAudioMode(int audioMode) {
        this.audioMode = audioMode;

        return this;
    }

    public AudioConfig setMicGain(float micGain) {
        this.micGain = micGain;

        return this;
    }

    public AudioConfig addHacks(int hacks) {
        this.hacks |= hacks;

        return this;
    }

    public AudioConfig removeHacks(int hacks) {
        this.hacks &= ~hacks;

        return this;
    }

    public AudioConfig setNoiseSuppression(NoiseSuppressionSettings ns) {
        this.noiseSuppression = ns;

        return this;
    }

    public AudioConfig setSampleRate(int sampleRate) {
        this.sampleRate = sampleRate;

        return this;
    }

    public int getAudioMode() {
        int result = 0;

        switch (audioMode) {
            case -1:
                result = resolveAudioMode();
                break;

            case 0:
                result = 0;
                break;

            case 2:
                result = 2;
                break;

            default:
                result = resolveAudioMode();
                break;
        }

        return result;
    }

    public boolean hasHack(int hack) {
        return (hacks & hack) > 0;
    }

    public boolean isOpenSlSupported() {
        return AndroidVersion.getSdkVersion() >= 9;
    }

    public boolean isOpenSlUsed() {
        return openSlMode == 2 || isOpenSlSupported() && openSlMode == 1;
    }

    public NoiseSuppressionSettings getNoiseSuppression() {
        return noiseSuppression;
    }

    private int resolveAudioMode() {
        int result = 0;
        boolean isDefined = false;

        try {
            result = getCommModeValue();
            Logger.debug("PJSIPAudio MODE_IN_COMMUNICATION present");
            isDefined = true;
        } catch (Exception ex) {
            Logger.warn("Error while obtaining MODE_IN_COMMUNICATION: " + ex);
        }

        if (!isDefined) {
            try {
                result = getCallNetworkModeValue();
                Logger.debug("PJSIPAudio MODE_IN_CALL_NETWORK present");
                isDefined = true;
            } catch (Exception ex) {
                Logger.warn("Error while obtaining MODE_IN_CALL_NETWORK: " + ex);
            }
        }

        if (!isDefined && (!AndroidVersion.isSpecialDevice() || isOpenSlUsed())) {

            if (!AndroidVersion.isSpecialDevice()) {
                result = 2;
            }
        }

        return result;
    }

    private static int getCommModeValue() {
        try {
            Field field = AudioManager.class.getDeclaredField("MODE_IN_COMMUNICATION");

            return field.getInt(AudioManager.class);
        } catch (Exception ex) {
            Logger.warn("PJSIPAudio MODE_IN_COMMUNICATION obtain error: " + ex);
            throw new RuntimeException(ex);
        }
    }

    private static int getCallNetworkModeValue() {
        try {
            Field field = AudioManager.class.getDeclaredField("MODE_IN_CALL_NETWORK");

            return field.getInt(AudioManager.class);
        } catch (Exception ex) {
            Logger.warn("PJSIPAudio MODE_IN_CALL_NETWORK obtain error: " + ex);
            throw new RuntimeException(ex);
        }
    }

    public int getStreamType() {
        int streamType = 1;

        switch (this.streamType) {
            case -1:
                streamType = getVoiceCommSource();
                break;

            default:
                streamType = 1;
        }

        return streamType;
    }

    // Falls back to source 1 when VOICE_COMMUNICATION is not available
    private static int getVoiceCommSource() {
        int result = 1;

        try {
            Field field = MediaRecorder.AudioSource.class.getDeclaredField("VOICE_COMMUNICATION");

            result = field.getInt(MediaRecorder.AudioSource.class);
        } catch (Exception ex) {
            Logger.debug("PJSIPAudio VOICE_COMMUNICATION feature are not present. Use default. Reason:" + ex.getMessage());
        }

        return result;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    @Override
    public String toString() {
        return String.format("audio_mode:%d open_sl_supported:%b open_sl:%d hacks:%d mic:%f", getAudioMode(), isOpenSlSupported(), openSlMode, hacks, micGain);
    }
}

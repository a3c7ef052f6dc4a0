/*
 * Holds the device audio settings, changed through chained setters that each return this. The
 * audio controller reads them through the AudioConfiguration methods. The audio mode and the
 * recording source are resolved each time they are queried: an autodetect value triggers
 * reflective lookups of AudioManager and MediaRecorder.AudioSource constants, with a fallback when
 * a constant is absent. OpenSL use and audio focus depend on the SDK level that AndroidVersion
 * reports.
 */
package com.jalvatra.pjsipwrapper;

import android.media.AudioManager;
import android.media.MediaRecorder;
import android.os.Build;

import com.pellavik.voip.util.AndroidVersion;
import com.jalvatra.util.Logger;

import java.lang.reflect.Field;

public class AudioDeviceConfig implements AudioConfiguration {

    private static final int[] SAMPLE_RATES = new int[]{48000, 44100, 32000, 22050, 16000, 11025, 8000};

    private int sampleRate = 8000;
    // -1 autodetects the mode, 0 and 2 are used as given
    private int audioMode = -1;
    // 2 always uses OpenSL, 1 uses it only where it is supported
    private int openSlMode = 1;
    private float micGain = 1f;
    /**
     * Bit set tested by hasFlag. It starts at 4 on devices that AndroidVersion.isSpecialDevice()
     * reports and at 0 elsewhere, and is then changed only by addHacks and removeHacks.
     */
    private int hacks = (AndroidVersion.isSpecialDevice()) ? 4 : 0;
    private int streamType = 0;
    private int channelCount = 1;
    private int frameSize = 1;
    private boolean enabled = false;
    private SoundPreprocessing preprocessing;

    public AudioDeviceConfig setOpenSlMode(int openSlMode) {
        this.openSlMode = openSlMode;

        return this;
    }

    public AudioDeviceConfig setAudioMode(int audioMode) {
        this.audioMode = audioMode;

        return this;
    }

    public AudioDeviceConfig setGainFactor(float micGain) {
        this.micGain = micGain;

        return this;
    }

    public AudioDeviceConfig addHacks(int hacks) {
        // Sets the given bits and keeps the others: hacks 4 with addHacks(1) gives 5, and adding a
        // bit twice changes nothing.
        this.hacks |= hacks;

        return this;
    }

    public AudioDeviceConfig removeHacks(int hacks) {
        // Clears only the given bits: hacks 5 with removeHacks(1) gives 4, and clearing a bit that
        // is not set leaves the value as it is.
        this.hacks &= ~hacks;

        return this;
    }

    public AudioDeviceConfig setPreprocessing(SoundPreprocessing preprocessing) {
        this.preprocessing = preprocessing;

        return this;
    }

    public AudioDeviceConfig setSampleRate(int sampleRate) {
        this.sampleRate = sampleRate;

        return this;
    }

    /**
     * Only MODE_NORMAL (0) and MODE_IN_CALL (2) are returned as stored. The value -1 and any other
     * value are resolved again on every call, so each call may repeat the reflective lookups and
     * their log lines.
     */
    public int getAudioMode() {
        int result = 0;

        switch (audioMode) {
            case -1:
                result = resolveAudioMode();
                break;

            case AudioManager.MODE_NORMAL:
                result = AudioManager.MODE_NORMAL;
                break;

            case AudioManager.MODE_IN_CALL:
                result = AudioManager.MODE_IN_CALL;
                break;

            default:
                result = resolveAudioMode();
                break;
        }

        return result;
    }

    public boolean hasFlag(int hack) {
        // True when any bit of the argument is set: with hacks 5, hasFlag(4) and hasFlag(6) are
        // true and hasFlag(2) is false. hasFlag(0) is always false.
        return (hacks & hack) > 0;
    }

    public boolean supportsOpenSL() {
        return AndroidVersion.getSdkVersion() >= Build.VERSION_CODES.GINGERBREAD;
    }

    public boolean useOpenSL() {
        // && binds before ||, so mode 2 forces OpenSL and mode 1 uses it from Gingerbread on. Mode
        // 0 or any other mode never uses it.
        return openSlMode == 2 || supportsOpenSL() && openSlMode == 1;
    }

    public SoundPreprocessing getPreprocessing() {
        return preprocessing;
    }

    /**
     * Tries MODE_IN_COMMUNICATION first, then MODE_IN_CALL_NETWORK. Both are read by reflection,
     * so the code runs on SDKs where either constant does not exist; each failure is logged and
     * the next step is tried.
     */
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

        // Reached only when neither constant was found. Devices not reported as special get
        // MODE_IN_CALL; special ones keep 0, which equals MODE_NORMAL.
        if (!isDefined && (!AndroidVersion.isSpecialDevice() || useOpenSL())) {

            if (!AndroidVersion.isSpecialDevice()) {
                result = AudioManager.MODE_IN_CALL;
            }
        }

        return result;
    }

    private static int getCommModeValue() {
        try {
            Field field = AudioManager.class.getDeclaredField("MODE_IN_COMMUNICATION");

            // The field is static, so getInt ignores the object passed to it.
            return field.getInt(AudioManager.class);
        } catch (Exception ex) {
            Logger.warn("PJSIPAudio MODE_IN_COMMUNICATION obtain error: " + ex);
            // Every failure is wrapped in an unchecked exception, so resolveAudioMode handles a
            // missing field and an access failure the same way.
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

    public AudioDeviceConfig setStreamType(int streamType) {
        this.streamType = streamType;

        return this;
    }

    public AudioDeviceConfig setAudioSource(int audioSource) {
        return this;
    }

    public AudioDeviceConfig setPlaybackMode(int playbackMode) {
        return this;
    }

    public boolean useAudioFocus() {
        return AndroidVersion.getSdkVersion() >= Build.VERSION_CODES.FROYO;
    }

    /**
     * A stored value of -1 asks for the VOICE_COMMUNICATION recording source. Every other value,
     * including the default 0, yields 1.
     */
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
        // Formatting calls getAudioMode, so printing this object in autodetect mode may run the
        // reflective lookups and write log lines.
        return String.format("audio_mode:%d open_sl_supported:%b open_sl:%d hacks:%d mic:%f", getAudioMode(), supportsOpenSL(), openSlMode, hacks, micGain);
    }
}

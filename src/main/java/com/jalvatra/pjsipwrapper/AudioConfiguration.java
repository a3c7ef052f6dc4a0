package com.jalvatra.pjsipwrapper;

/**
 * The audio settings of this device that the audio controller applies.
 */
public interface AudioConfiguration {

    public int getAudioMode();

    /**
     * @param flag 1 MODE_IN_CALL before the mode (Galaxy), 2 calibration tone, 8 leave the mutes alone
     */
    public boolean hasFlag(int flag);

    public boolean useAudioFocus();
}

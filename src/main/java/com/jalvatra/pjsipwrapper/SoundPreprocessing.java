/*
 * Holds an int level and two float dereverb values given at construction; toString prints all
 * three.
 */
package com.jalvatra.pjsipwrapper;

public class SoundPreprocessing {

    private int level;
    private float dereverbLevel;
    private float dereverbDecay;

    public SoundPreprocessing(int level, float dereverbLevel, float dereverbDecay) {
        this.level = level;
        this.dereverbLevel = dereverbLevel;
        this.dereverbDecay = dereverbDecay;
    }

    /**
     * Returns the level argument.
     */
    public int getTailLength() {
        return level;
    }

    /**
     * Returns the dereverbLevel argument.
     */
    public float getNoiseSuppression() {
        return dereverbLevel;
    }

    /**
     * Returns the dereverbDecay argument.
     */
    public float getGain() {
        return dereverbDecay;
    }

    @Override
    public String toString() {
        return String.format("NoiseSuppression:%d DereverbLevel:%f DereverbDecay:%f", level, dereverbLevel, dereverbDecay);
    }
}

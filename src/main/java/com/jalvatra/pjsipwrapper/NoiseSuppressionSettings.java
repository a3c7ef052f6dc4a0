package com.jalvatra.pjsipwrapper;

public class NoiseSuppressionSettings {

    private int level;
    private float dereverbLevel;
    private float dereverbDecay;

    public NoiseSuppressionSettings(int level, float dereverbLevel, float dereverbDecay) {
        this.level = level;
        this.dereverbLevel = dereverbLevel;
        this.dereverbDecay = dereverbDecay;
    }

    public int getLevel() {
        return level;
    }

    public float getDereverbLevel() {
        return dereverbLevel;
    }

    public float getDereverbDecay() {
        return dereverbDecay;
    }

    @Override
    public String toString() {
        return String.format("NoiseSuppression:%d DereverbLevel:%f DereverbDecay:%f", level, dereverbLevel, dereverbDecay);
    }
}

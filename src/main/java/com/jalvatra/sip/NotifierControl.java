package com.jalvatra.sip;

public interface NotifierControl {

    /**
     * Removes the notifications posted by the engine.
     */
    public void cancel();
}

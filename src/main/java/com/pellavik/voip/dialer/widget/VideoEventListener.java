package com.pellavik.voip.dialer.widget;

/**
 * Interface of callback, used to notify about video events.
 */
public interface VideoEventListener {

    /** Message sent when the video stream starts. */
    static final int VIDEO_START = 0;

    /** Message sent when the video stream stops. */
    static final int VIDEO_STOP = 1;

    /**
     * Method executed when video stream starts.
     */
    void onVideoStart();

    /**
     * Method executed when video stream stops.
     */
    void onVideoStop();
}

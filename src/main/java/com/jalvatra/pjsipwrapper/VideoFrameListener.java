package com.jalvatra.pjsipwrapper;

import java.nio.ByteBuffer;

/**
 * Receives the decoded frames of the remote video.
 */
public interface VideoFrameListener {

	public void onVideoFrame(ByteBuffer frame, int width, int height);
}

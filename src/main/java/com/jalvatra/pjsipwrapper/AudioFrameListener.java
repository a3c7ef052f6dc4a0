/*
 * Callback that receives audio frame data in a ByteBuffer together with a size and a frame count.
 */
package com.jalvatra.pjsipwrapper;

import java.nio.ByteBuffer;

public interface AudioFrameListener {

    public void onAudioFrame(ByteBuffer buffer, int size, int frames);
}

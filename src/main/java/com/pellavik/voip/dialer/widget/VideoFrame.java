/*
 * Bundles one frame's buffer and pixel dimensions with the VideoView that draws it.
 */
package com.pellavik.voip.dialer.widget;

import java.nio.ByteBuffer;

class VideoFrame {

    final VideoView videoView;

    ByteBuffer data;
    int width;
    int height;

    public VideoFrame( final VideoView videoView, final ByteBuffer data, final int width, final int height ) {
        this.videoView = videoView;
        this.data = data;
        this.width = width;
        this.height = height;
    }
}

/*
 * Receives rendered frames from the pjsip wrapper, logs their size, and hands each one to the
 * VideoView as a VideoFrame.
 */
package com.pellavik.voip.dialer.widget;

import com.jalvatra.pjsipwrapper.VideoFrameListener;
import com.jalvatra.util.Logger;

import java.nio.ByteBuffer;

class VideoRenderListener implements VideoFrameListener {

    final VideoView videoView;

    VideoRenderListener( final VideoView videoView ) {
        this.videoView = videoView;
    }

    @Override
    public void onVideoFrame( final ByteBuffer buffer, final int width, final int height ) {
        // buffer.array() requires an array-backed buffer, because ByteBuffer.array throws for
        // buffers without one.
        Logger.debug( "RENDER: width: " + width + ", height: " + height + ", len: " + buffer.array().length );
        videoView.drawFrame( new VideoFrame( videoView, buffer, width, height ) );
    }
}

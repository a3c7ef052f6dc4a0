/*
 * Forwards each camera frame, with its size and image format, to PJSIPVideo.onFrameCaptured, and
 * ignores open and close events.
 */
package com.pellavik.voip.dialer.widget;

import com.pellavik.voip.util.camera.CameraController;
import com.pellavik.voip.util.camera.CameraListener;
import com.jalvatra.pjsipwrapper.PJSIPVideo;
import com.jalvatra.util.Logger;

class CameraFrameForwarder implements CameraListener {

    final VideoContent content;

    CameraFrameForwarder( final VideoContent content ) {
        this.content = content;
    }

    @Override
    public void onOpened( final CameraController camera ) {
    }

    @Override
    public void onClosed( final CameraController camera ) {
    }

    @Override
    public void onFrame( final CameraController camera, final byte[] frame, final int width, final int height,
                         final int imageFormat ) {
        // Any exception from the native forwarding is logged and swallowed, so it never propagates
        // back into the camera callback that delivered the frame.
        try {
            PJSIPVideo.onFrameCaptured( frame, width, height, imageFormat );
        } catch (final Exception e) {
            Logger.error( e );
        }
    }
}

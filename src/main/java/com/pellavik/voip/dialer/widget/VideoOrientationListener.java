/*
 * Snaps raw device orientation degrees to a VideoView rotation and applies it only when the
 * rotation changes.
 */
package com.pellavik.voip.dialer.widget;

import android.content.Context;
import android.view.OrientationEventListener;

class VideoOrientationListener extends OrientationEventListener {

    final VideoView videoView;

    VideoOrientationListener( final VideoView videoView, final Context context, final int samplingPeriodUs ) {
        super( context, samplingPeriodUs );
        this.videoView = videoView;
    }

    @Override
    public void onOrientationChanged( final int orientation ) {
        int rotation = videoView.deviceRotation;

        // Negative values, as for an unknown orientation, keep the previous rotation. Only
        // 30-degree windows around 0, 90 and 270 count, so 80 gives 90 while 50 or 180 keeps the
        // current rotation. 180 is never chosen.
        if (orientation >= 0) {
            if ((orientation > 345) || (orientation < 15)) {
                rotation = 0;
            } else if ((orientation > 75) && (orientation < 105)) {
                rotation = 90;
            } else if ((orientation > 255) && (orientation < 285)) {
                rotation = 270;
            }
        }

        if (rotation != videoView.deviceRotation) {
            videoView.deviceRotation = rotation;
            videoView.setRotation( videoView.deviceRotation );
        }
    }
}

/*
 * Receives VIDEO_START and VIDEO_STOP messages from VideoEventRelay and posts StartVideoTask or
 * StopVideoTask through content.post, so that the content hides or shows its waiting state. Other
 * message codes only reach the base Handler.
 */
package com.pellavik.voip.dialer.widget;

import android.os.Handler;
import android.os.Message;

class VideoHandler extends Handler {

    final VideoContent content;

    VideoHandler( final VideoContent content ) {
        this.content = content;
    }

    @Override
    public void handleMessage( final Message msg ) {
        switch (msg.what) {
            case VideoEventListener.VIDEO_START:
                content.post( new StartVideoTask( this ) );
                break;
            case VideoEventListener.VIDEO_STOP:
                content.post( new StopVideoTask( this ) );
                break;
        }

        super.handleMessage( msg );
    }
}

/*
 * Turns video start and stop callbacks into empty messages on the content's handler, so the
 * callbacks are handled on that handler's thread.
 */
package com.pellavik.voip.dialer.widget;

class VideoEventRelay implements VideoEventListener {

    final VideoContent content;

    VideoEventRelay( final VideoContent content ) {
        this.content = content;
    }

    @Override
    public void onVideoStart() {
        content.handler.sendEmptyMessage( VideoEventListener.VIDEO_START );
    }

    @Override
    public void onVideoStop() {
        content.handler.sendEmptyMessage( VideoEventListener.VIDEO_STOP );
    }
}

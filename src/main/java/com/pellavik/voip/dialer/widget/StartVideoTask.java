/*
 * When run, calls hideWaiting on the VideoContent owned by its VideoHandler.
 */
package com.pellavik.voip.dialer.widget;

class StartVideoTask implements Runnable {

    final VideoHandler handler;

    StartVideoTask( final VideoHandler handler ) {
        this.handler = handler;
    }

    @Override
    public void run() {
        handler.content.hideWaiting();
    }

}

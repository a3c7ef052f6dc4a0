/*
 * When run, calls showWaiting on the VideoContent owned by its VideoHandler.
 */
package com.pellavik.voip.dialer.widget;

class StopVideoTask implements Runnable {

    final VideoHandler handler;

    StopVideoTask( final VideoHandler handler ) {
        this.handler = handler;
    }

    @Override
    public void run() {
        handler.content.showWaiting();
    }

}

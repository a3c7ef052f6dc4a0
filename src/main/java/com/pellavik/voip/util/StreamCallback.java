/*
 * Receives the asynchronous result of a log storage read and wakes threads waiting on the supplied
 * lock. done marks that a stream or an error has arrived, and stream stays null on error.
 */
package com.pellavik.voip.util;

import com.jalvatra.logging.LogStorage;
import com.jalvatra.logging.ReadHandler;

import java.io.InputStream;

class StreamCallback implements ReadHandler {

    public InputStream stream;
    public boolean done;

    final LogReporter owner;
    private Object lock;

    public StreamCallback(LogReporter owner, Object lock) {
        this.owner = owner;
        this.lock = lock;
    }

    @Override
    public void onStream(LogStorage storage, InputStream stream)
    {
        done = true;
        this.stream = stream;
        synchronized (lock) {
            lock.notifyAll();
        }
    }

    @Override
    public void onError(LogStorage storage, Exception exception)
    {
        done = true;
        synchronized (lock) {
            lock.notifyAll();
        }
    }
}

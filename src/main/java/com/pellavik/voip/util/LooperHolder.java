package com.pellavik.voip.util;

import android.os.Looper;

/**
 * Helper class, creates a separate thread with Looper and offers
 * Looper utilities.
 */
public class LooperHolder {

    /**
     * Created on the first getLooper call and reused; getThread returns null before that.
     */
    LooperThread thread;

    /**
     * Create a thread with Looper inside it if none exists yet and return the latter.
     * 
     * @return Looper inside the thread.
     */
    public synchronized Looper getLooper() {
        if (thread == null) {
            thread = new LooperThread();
            thread.start();
        }

        // Blocks until the new thread has prepared its Looper.
        return thread.awaitLooper();
    }

    /**
     * Return the thread that Looper is running inside
     * 
     * @return Thread with Looper
     */
    public Thread getThread() {
        return thread;
    }
}

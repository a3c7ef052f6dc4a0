/*
 * Runs a Looper on its own thread and lets other threads block in awaitLooper until run has
 * prepared it; the handoff uses this thread object's monitor.
 */
package com.pellavik.voip.util;

import android.os.Looper;

class LooperThread extends Thread {
    Looper looper;

    @Override
    public void run() {
        Looper.prepare();
        synchronized (this) {
            looper = Looper.myLooper();
            notifyAll();
        }
        Looper.loop();
    }

    public synchronized Looper awaitLooper() {
        // Interruptions are swallowed and waiting goes on until looper is set.
        while (looper == null)
            try {
                wait();
            }
            catch (InterruptedException e) {
            }
        return looper;
    }

}

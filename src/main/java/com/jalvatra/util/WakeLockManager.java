/*
 * Shares one partial wake lock among any number of holder objects. The lock is created on the
 * first acquire, taken while at least one holder is registered, and released when the last holder
 * leaves. All methods are synchronized on the manager.
 */
package com.jalvatra.util;

import android.os.PowerManager;

import java.util.HashSet;

public class WakeLockManager {

    private HashSet holders;
    private PowerManager powerManager;
    private PowerManager.WakeLock wakeLock;

    public WakeLockManager(PowerManager aPowerManager) {
        this.holders = new HashSet();
        this.powerManager = aPowerManager;
    }

    public synchronized void releaseAll() {
        holders.clear();
        // With the holders cleared, release(null) drops the lock if it is held; the loop then
        // releases any further references until the lock no longer reports itself as held.
        release(null);

        if (wakeLock != null) {
            while (wakeLock.isHeld()) {
                wakeLock.release();
            }
        }
    }

    public synchronized void acquire(Object holder) {
        holders.add(holder);
        if (wakeLock == null) {
            wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "SipWakeLock");
        }
        // Acquiring only when the lock is not held keeps a single reference, so one release frees
        // it.
        if (!wakeLock.isHeld()) {
            wakeLock.acquire();
        }
    }

    public synchronized void release(Object holder) {
        // Holders form a set, so a holder acquired twice is removed by one release; removing an
        // unknown holder changes nothing unless the set is already empty.
        holders.remove(holder);
        if (wakeLock != null) {
            if (holders.isEmpty() && wakeLock.isHeld()) {
                wakeLock.release();
            }
        }
    }
}

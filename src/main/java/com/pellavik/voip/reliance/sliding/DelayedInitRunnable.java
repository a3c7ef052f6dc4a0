/*
 * Toggles the activity's sliding menu; posted once, 100 ms after the first creation.
 */
package com.pellavik.voip.reliance.sliding;

class DelayedInitRunnable implements Runnable {
    final BaseSlidingFragmentActivity activity;

    DelayedInitRunnable(BaseSlidingFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.toggle();
    }
}

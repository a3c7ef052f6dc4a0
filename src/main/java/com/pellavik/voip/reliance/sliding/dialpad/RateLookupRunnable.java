/*
 * Starts the fragment's rate lookup for the normalized number captured when the key was pressed.
 */
package com.pellavik.voip.reliance.sliding.dialpad;

class RateLookupRunnable implements Runnable {
    final DialpadInputListener listener;
    final String number;

    RateLookupRunnable(DialpadInputListener l, String n) {
        listener = l;
        number = n;
    }

    @Override
    public void run() {
        listener.fragment.lookupRate(number);
    }
}

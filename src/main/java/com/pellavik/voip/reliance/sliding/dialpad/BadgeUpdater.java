/*
 * Sets the call log badge to a missed call count; DialpadFragment runs it on the UI thread.
 */
package com.pellavik.voip.reliance.sliding.dialpad;

class BadgeUpdater implements Runnable {
    final DialpadFragment fragment;
    final int count;

    BadgeUpdater(DialpadFragment f, int c) {
        fragment = f;
        count = c;
    }

    @Override
    public void run() {
        fragment.callLogBadge.setText(count + "");
        // The text is always set, but visibility changes only on a transition: a shown badge hides
        // at zero, a hidden one appears above zero, e.g. count 3 while hidden shows "3".
        if (fragment.callLogBadge.isShown() && count == 0){
            fragment.callLogBadge.hide();
        } else if (!fragment.callLogBadge.isShown() && count > 0) {
            fragment.callLogBadge.show();
        }
    }
}

/*
 * Debounces call rate lookups from dialpad input: each key press cancels whatever is pending on
 * the fragment's uiHandler and hides the rate and spinner.
 */
package com.pellavik.voip.reliance.sliding.dialpad;

import android.view.View;

import com.pellavik.voip.dialer.widget.DialpadCallback;
import com.pellavik.voip.util.PhoneNumbers;

class DialpadInputListener implements DialpadCallback {
    final DialpadFragment fragment;

    DialpadInputListener(DialpadFragment f) {
        fragment = f;
    }

    @Override
    public void onClear() {
    }

    @Override
    public void onKeyPressed(String number, int key) {
        // Clearing all callbacks also drops a pending RateDisplayRunnable.
        fragment.uiHandler.removeCallbacksAndMessages(null);
        String normalized = PhoneNumbers.normalizeNumber(number);

        fragment.rateText.setVisibility(View.GONE);
        fragment.progressBar.setVisibility(View.GONE);

        // A lookup runs 2 seconds after the last key, only for normalized numbers over 3
        // characters; keys at 0 s and 1.5 s leave one lookup at 3.5 s.
        if (fragment.dialpad != null && fragment.uiHandler != null && normalized.length() > 3) {
            fragment.uiHandler.postDelayed(new RateLookupRunnable(this, normalized), 2000);
        }
    }

    @Override
    public void onAddToContact(String number) {
        fragment.showOrCreateContact(number);
    }
}

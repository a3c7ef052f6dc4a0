/*
 * Connects dialpad callbacks to the call screen; only key presses cause any action.
 */
package com.pellavik.voip.dialog;

import com.pellavik.voip.dialer.widget.DialpadCallback;
import com.pellavik.voip.reliance.calling.CallActivity;

class DialpadListener implements DialpadCallback {

    final DialpadDialogFragment fragment;

    DialpadListener(DialpadDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClear() {
    }

    @Override
    public void onKeyPressed(String text, int start) {
        // Sends just the last character of text as DTMF; outside a CallActivity the key is
        // ignored.
        if (fragment.getActivity() instanceof CallActivity) {
            ((CallActivity) fragment.getActivity()).sendDtmf(text.substring(text.length() - 1));
        }
    }

    @Override
    public void onAddToContact(String number) {
        // No-op
    }

}

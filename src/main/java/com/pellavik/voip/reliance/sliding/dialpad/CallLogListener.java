/*
 * On a click of the call log button, clears the missed-call count and then opens the call log
 * screen.
 */
package com.pellavik.voip.reliance.sliding.dialpad;

import android.view.View;

import com.pellavik.voip.settings.NotificationType;

class CallLogListener implements View.OnClickListener {
    final DialpadFragment fragment;

    CallLogListener(DialpadFragment f) {
        fragment = f;
    }

    @Override
    public void onClick(View view) {
        fragment.callLogNotifier.resetCount(NotificationType.MISSED_CALLS);
        fragment.openCallLog();
    }
}

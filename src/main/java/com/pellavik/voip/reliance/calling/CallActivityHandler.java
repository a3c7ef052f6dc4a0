/*
 * Handles messages posted to the call activity, and ignores every message once the activity is
 * finishing.
 */
package com.pellavik.voip.reliance.calling;

import android.os.Handler;
import android.os.Message;

class CallActivityHandler extends Handler {
    final CallActivity activity;

    CallActivityHandler(CallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        // Only a message whose what equals 1 does anything: it ends the activity with a warning.
        // All other messages are dropped.
        if (!activity.isFinishing()) {
            switch (message.what) {
                case 1:
                    this.activity.finishWithWarning();
                    break;
                default:
                    break;
            }
        }
    }
}

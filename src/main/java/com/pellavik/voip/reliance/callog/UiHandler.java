/*
 * Handler bound to the looper of the thread that creates it. On message 0 it passes the fragment's
 * freshly loaded calls to the adapter.
 */
package com.pellavik.voip.reliance.callog;

import android.os.Handler;
import android.os.Message;

class UiHandler extends Handler {
    final CallLogFragment owner;

    UiHandler(CallLogFragment owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        // Any message code other than 0 is ignored.
        switch (msg.what) {
            case 0:
                owner.adapter.setCalls(owner.calls);
                break;
        }
    }
}

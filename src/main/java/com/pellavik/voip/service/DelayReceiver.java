package com.pellavik.voip.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the request to release the SIP core after a delay.
 */
class DelayReceiver extends BroadcastReceiver {

    final SipService service;

    DelayReceiver(SipService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (SipService.DEINIT_ACTION.equals(intent.getAction())) {
            service.scheduleDeinit(intent.getIntExtra("delay", 0));
        }
    }
}

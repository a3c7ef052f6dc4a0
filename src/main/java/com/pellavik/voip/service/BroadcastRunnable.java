/*
 * Deferred task that sends an Intent carrying only the given action. setPackage limits delivery to
 * receivers in this app's own package.
 */
package com.pellavik.voip.service;

import android.content.Intent;

/**
 * Broadcasts a SIP service action to the application.
 */
class BroadcastRunnable implements Runnable {

    final SipService service;
    private final String action;

    BroadcastRunnable(SipService service, String action) {
        this.service = service;
        this.action = action;
    }

    @Override
    public void run() {
        Intent intent = new Intent(action);
        intent.setPackage(service.getPackageName());
        service.sendBroadcast(intent);
    }
}

/*
 * Logs the element's text under a NOTIFICATIONS broadcast_os debug label, then passes it to the
 * owning AuthResponse's appendNotification.
 */
package com.pellavik.voip.reliance.response;

import android.sax.EndTextElementListener;

import com.jalvatra.util.Logger;

class BroadcastOsListener implements EndTextElementListener {

    BroadcastOsListener(AuthResponse authResponse) {
        this.owner = authResponse;
    }

    final AuthResponse owner;

    @Override
    public void end(String body) {
        Logger.debug("NOTIFICATIONS broadcast_os: " + body);
        owner.appendNotification(body);
    }
}

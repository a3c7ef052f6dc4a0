/*
 * Logs the element's text under a NOTIFICATIONS broadcast_country debug label, then passes it to
 * the owning AuthResponse's appendNotification.
 */
package com.pellavik.voip.reliance.response;

import android.sax.EndTextElementListener;

import com.jalvatra.util.Logger;

class BroadcastCountryNotifyListener implements EndTextElementListener {

    BroadcastCountryNotifyListener(AuthResponse authResponse) {
        this.owner = authResponse;
    }

    final AuthResponse owner;

    @Override
    public void end(String body) {
        Logger.debug("NOTIFICATIONS broadcast_country: " + body);
        owner.appendNotification(body);
    }
}

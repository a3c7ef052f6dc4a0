/*
 * When its element ends, hands the text to BroadcastResponse.addNotification, which joins
 * non-blank entries into one notifications string.
 */
package com.pellavik.voip.reliance.response;

import android.sax.EndTextElementListener;

class BroadcastCountryListener implements EndTextElementListener {

    BroadcastCountryListener(BroadcastResponse broadcastResponse) {
        this.owner = broadcastResponse;
    }

    final BroadcastResponse owner;

    @Override
    public void end(String body) {
        owner.addNotification(body);
    }
}

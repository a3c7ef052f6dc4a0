/*
 * SAX end-of-element callback that copies the element's text unchanged into the owning
 * BroadcastResponse's currentVersion field.
 */
package com.pellavik.voip.reliance.response;

import android.sax.EndTextElementListener;

class CurrentVersionListener implements EndTextElementListener {

    CurrentVersionListener(BroadcastResponse broadcastResponse) {
        this.owner = broadcastResponse;
    }

    final BroadcastResponse owner;

    @Override
    public void end(String body) {
        owner.currentVersion = body;
    }
}

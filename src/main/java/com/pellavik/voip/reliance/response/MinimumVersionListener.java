/*
 * SAX end-of-element callback that copies the element's text unchanged into the owning
 * BroadcastResponse's minimumVersion field.
 */
package com.pellavik.voip.reliance.response;

import android.sax.EndTextElementListener;

class MinimumVersionListener implements EndTextElementListener {

    MinimumVersionListener(BroadcastResponse broadcastResponse) {
        this.owner = broadcastResponse;
    }

    final BroadcastResponse owner;

    @Override
    public void end(String body) {
        owner.minimumVersion = body;
    }

}

/*
 * SAX end-of-element callback that copies the element's text unchanged into the owning
 * BroadcastResponse's url field.
 */
package com.pellavik.voip.reliance.response;

import android.sax.EndTextElementListener;

class UrlListener implements EndTextElementListener {

    UrlListener(BroadcastResponse broadcastResponse) {
        this.owner = broadcastResponse;
    }

    final BroadcastResponse owner;

    @Override
    public void end(String body) {
        owner.url = body;
    }

}

/*
 * SAX end-of-element callback that copies the element's text unchanged into the owning
 * AuthResponse's supportNumber field.
 */
package com.pellavik.voip.reliance.response;

import android.sax.EndTextElementListener;

class SupportNumberListener implements EndTextElementListener {

    SupportNumberListener(AuthResponse authResponse) {
        this.owner = authResponse;
    }

    final AuthResponse owner;

    @Override
    public void end(String body) {
        owner.supportNumber = body;
    }
}

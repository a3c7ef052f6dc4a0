/*
 * SAX end-of-element callback that copies the element's text unchanged into the owning
 * AuthResponse's originCountry field.
 */
package com.pellavik.voip.reliance.response;

import android.sax.EndTextElementListener;

class OriginCountryListener implements EndTextElementListener {

    OriginCountryListener(AuthResponse authResponse) {
        this.owner = authResponse;
    }

    final AuthResponse owner;

    @Override
    public void end(String body) {
        owner.originCountry = body;
    }
}

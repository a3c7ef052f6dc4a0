/*
 * SAX end-of-element callback that copies the element's text unchanged into the owning
 * CityStateResponse's zipCode field.
 */
package com.pellavik.voip.reliance.response;

import android.sax.EndTextElementListener;

class ZipCodeListener implements EndTextElementListener {

    ZipCodeListener(CityStateResponse cityStateResponse) {
        this.owner = cityStateResponse;
    }

    final CityStateResponse owner;

    @Override
    public void end(String body) {
        owner.zipCode = body;
    }
}

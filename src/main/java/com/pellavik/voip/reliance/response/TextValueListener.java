package com.pellavik.voip.reliance.response;

import android.sax.EndTextElementListener;

class TextValueListener implements EndTextElementListener {

    TextValueListener(CityStateResponse cityStateResponse) {
        this.owner = cityStateResponse;
    }

    final CityStateResponse owner;

    @Override
    public void end(String body) {
        owner.zipCode = body;
    }
}

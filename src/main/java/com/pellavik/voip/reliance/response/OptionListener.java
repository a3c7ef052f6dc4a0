package com.pellavik.voip.reliance.response;

import android.sax.EndTextElementListener;

class OptionListener implements EndTextElementListener {

    OptionListener(AuthResponse authResponse) {
        this.owner = authResponse;
    }

    final AuthResponse owner;

    @Override
    public void end(String body) {
        owner.broadcastCountry = body;
    }
}

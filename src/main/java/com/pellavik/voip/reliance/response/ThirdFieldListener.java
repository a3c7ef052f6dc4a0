package com.pellavik.voip.reliance.response;

import android.sax.EndTextElementListener;

class ThirdFieldListener implements EndTextElementListener {

    ThirdFieldListener(AuthResponse authResponse) {
        this.owner = authResponse;
    }

    final AuthResponse owner;

    @Override
    public void end(String body) {
        owner.balanceCurrency = body;
    }
}

package com.pellavik.voip.reliance.response;

import android.sax.EndTextElementListener;

class ParsedValueListener implements EndTextElementListener {

    ParsedValueListener(AuthResponse authResponse) {
        this.owner = authResponse;
    }

    final AuthResponse owner;

    @Override
    public void end(String body) {
        owner.balance = owner.parseAmount(body);
    }
}

package com.pellavik.voip.reliance.response;

import android.sax.EndTextElementListener;

import com.jalvatra.util.Logger;

class WelcomeMessageListener implements EndTextElementListener {

    WelcomeMessageListener(AuthResponse authResponse) {
        this.owner = authResponse;
    }

    final AuthResponse owner;

    @Override
    public void end(String body) {
        Logger.debug("NOTIFICATIONS welcome_message: " + body);
        owner.broadcastOs = body;
    }
}

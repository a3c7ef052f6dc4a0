/*
 * Logs the element's text under a NOTIFICATIONS debug label, then copies it unchanged into the
 * owning AuthResponse's userDefined1 field.
 */
package com.pellavik.voip.reliance.response;

import android.sax.EndTextElementListener;

import com.jalvatra.util.Logger;

class AuthUserDefined1Listener implements EndTextElementListener {

    AuthUserDefined1Listener(AuthResponse authResponse) {
        this.owner = authResponse;
    }

    final AuthResponse owner;

    @Override
    public void end(String body) {
        Logger.debug("NOTIFICATIONS welcome_message: " + body);
        owner.userDefined1 = body;
    }
}

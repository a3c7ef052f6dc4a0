/*
 * Only logs the Message element's text with an AAA debug prefix; nothing is stored on the owning
 * EditImageResponse.
 */
package com.pellavik.voip.reliance.response;

import android.sax.EndTextElementListener;

import com.jalvatra.util.Logger;

class EditImageMessageListener implements EndTextElementListener {

    EditImageMessageListener(EditImageResponse editImageResponse) {
        this.owner = editImageResponse;
    }

    final EditImageResponse owner;

    @Override
    public void end(String body) {
        Logger.debug("AAA:" + body);
    }
}

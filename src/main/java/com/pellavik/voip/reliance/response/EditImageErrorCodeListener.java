/*
 * Parses the text as an int into the EditImageResponse's errorCode; non-numeric text throws
 * NumberFormatException and leaves errorCode as it was.
 */
package com.pellavik.voip.reliance.response;

import android.sax.EndTextElementListener;

class EditImageErrorCodeListener implements EndTextElementListener {

    EditImageErrorCodeListener(EditImageResponse editImageResponse) {
        this.owner = editImageResponse;
    }

    final EditImageResponse owner;

    @Override
    public void end(String body) {
        owner.errorCode = Integer.parseInt(body);
    }
}

/*
 * Parses the text as an int into the GetImageResponse's errorCode; non-numeric text throws
 * NumberFormatException and leaves errorCode as it was.
 */
package com.pellavik.voip.reliance.response;

import android.sax.EndTextElementListener;

class ImageErrorCodeListener implements EndTextElementListener {

    ImageErrorCodeListener(GetImageResponse getImageResponse) {
        this.owner = getImageResponse;
    }

    final GetImageResponse owner;

    @Override
    public void end(String body) {
        owner.errorCode = Integer.parseInt(body);
    }

}

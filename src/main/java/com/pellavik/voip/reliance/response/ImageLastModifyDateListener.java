/*
 * Parses the text with GetImageResponse.dateFormat into lastModifyDate; text that does not parse
 * leaves the field unchanged, null by default.
 */
package com.pellavik.voip.reliance.response;

import android.sax.EndTextElementListener;

import java.text.ParseException;

class ImageLastModifyDateListener implements EndTextElementListener {

    ImageLastModifyDateListener(GetImageResponse getImageResponse) {
        this.owner = getImageResponse;
    }

    final GetImageResponse owner;

    @Override
    public void end(String body) {
        try {
            owner.lastModifyDate = GetImageResponse.dateFormat.parse(body);
        } catch (ParseException e) {
        }
    }

}

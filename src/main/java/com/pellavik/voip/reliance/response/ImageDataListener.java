/*
 * Decodes the element's Base64 text with default flags into bytes, then into a Bitmap stored in
 * owner.image; BitmapFactory returns null when the bytes are not a decodable image.
 */
package com.pellavik.voip.reliance.response;

import android.graphics.BitmapFactory;
import android.sax.EndTextElementListener;
import android.util.Base64;

class ImageDataListener implements EndTextElementListener {

    ImageDataListener(GetImageResponse getImageResponse) {
        this.owner = getImageResponse;
    }

    final GetImageResponse owner;

    @Override
    public void end(String body) {
        byte[] data = Base64.decode(body, Base64.DEFAULT);
        owner.image = BitmapFactory.decodeByteArray(data, 0, data.length);
    }
}

/*
 * Parses the text with EditImageResponse's shared dd/MM/yyyy kk:mm:ss format into lastModifyDate;
 * text that does not parse leaves the field unchanged, null by default.
 */
package com.pellavik.voip.reliance.response;

import android.sax.EndTextElementListener;

import java.text.ParseException;

class EditImageLastModifyDateListener implements EndTextElementListener {

    EditImageLastModifyDateListener(EditImageResponse editImageResponse) {
        this.owner = editImageResponse;
    }

    final EditImageResponse owner;

    @Override
    public void end(String body) {

        try {
            owner.lastModifyDate = EditImageResponse.dateFormat.parse(body);
        } catch (ParseException e) {
        }
    }
}

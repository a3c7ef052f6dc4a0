/*
 * SAX end-of-element callback that copies the element's text unchanged into any BaseResponse's
 * errorMessage field.
 */
package com.pellavik.voip.reliance.response;

import android.sax.EndTextElementListener;

class RootErrorMessageListener implements EndTextElementListener {

    RootErrorMessageListener(BaseResponse baseResponse) {
        this.owner = baseResponse;
    }

    final BaseResponse owner;

    @Override
    public void end(String body) {
        owner.errorMessage = body;
    }
}

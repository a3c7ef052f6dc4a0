/*
 * Parses error_code text as an int into any BaseResponse's errorCode; non-numeric text throws
 * NumberFormatException and errorCode stays -1 or its earlier value.
 */
package com.pellavik.voip.reliance.response;

import android.sax.EndTextElementListener;

class RootErrorCodeListener implements EndTextElementListener {

    RootErrorCodeListener(BaseResponse baseResponse) {
        this.owner = baseResponse;
    }

    final BaseResponse owner;

    @Override
    public void end(String body) {
        owner.errorCode = Integer.parseInt(body);
    }
}

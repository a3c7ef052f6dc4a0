/*
 * Parses naf text as a long into any BaseResponse's naf; non-numeric text throws
 * NumberFormatException and leaves naf as it was.
 */
package com.pellavik.voip.reliance.response;

import android.sax.EndTextElementListener;

class RootNafListener implements EndTextElementListener {

    RootNafListener(BaseResponse baseResponse) {
        this.owner = baseResponse;
    }

    final BaseResponse owner;

    @Override
    public void end(String body) {
        owner.naf = Long.parseLong(body);
    }
}

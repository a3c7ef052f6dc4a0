/*
 * Stores the TransactionId text in the EditImageResponse's transactionId field, then logs the
 * stored value with an AAA debug prefix.
 */
package com.pellavik.voip.reliance.response;

import android.sax.EndTextElementListener;

import com.jalvatra.util.Logger;

class TransactionIdListener implements EndTextElementListener {

    TransactionIdListener(EditImageResponse editImageResponse) {
        this.owner = editImageResponse;
    }

    final EditImageResponse owner;

    @Override
    public void end(String body) {
        owner.transactionId = body;
        Logger.debug("AAA:" + owner.transactionId);
    }
}

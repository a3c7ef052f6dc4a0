/*
 * Parser callback that splits the Number text on '|' with the owner's splitList and stores the
 * result as numbers.
 */
package com.pellavik.voip.reliance.response;

import android.sax.EndTextElementListener;

class SetNumbersListener implements EndTextElementListener {
    final CallRatesResponse owner;

    SetNumbersListener(CallRatesResponse owner) {
        this.owner = owner;
    }

    @Override
    public void end(String body) {
        owner.numbers = owner.splitList(body);
    }
}

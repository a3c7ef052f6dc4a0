/*
 * When the element ends, its text goes through the owner's parseAmount, and the result is stored
 * as that AuthResponse's balance.
 */
package com.pellavik.voip.reliance.response;

import android.sax.EndTextElementListener;

class BalanceAmountListener implements EndTextElementListener {

    BalanceAmountListener(AuthResponse authResponse) {
        this.owner = authResponse;
    }

    final AuthResponse owner;

    @Override
    public void end(String body) {
        owner.balance = owner.parseAmount(body);
    }
}

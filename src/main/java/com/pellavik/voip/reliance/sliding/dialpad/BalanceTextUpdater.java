/*
 * Puts each new balance string in the dialpad's balance text; registered in onCreateView and
 * removed in onDestroyView.
 */
package com.pellavik.voip.reliance.sliding.dialpad;

class BalanceTextUpdater implements com.pellavik.voip.features.balance.BalanceListener {
    final DialpadFragment fragment;

    BalanceTextUpdater(DialpadFragment f) {
        fragment = f;
    }

    @Override
    public void onBalanceChanged(String balance) {
        fragment.balanceText.setText(balance);
    }
}

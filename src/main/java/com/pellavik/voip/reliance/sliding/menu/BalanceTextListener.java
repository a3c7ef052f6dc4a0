/*
 * Pushes each balance string from the balance provider straight into the menu's balance text view
 * while this listener is registered.
 */
package com.pellavik.voip.reliance.sliding.menu;

import com.pellavik.voip.features.balance.BalanceListener;

class BalanceTextListener implements BalanceListener {
	final MenuFragment owner;

	BalanceTextListener(MenuFragment owner){
		this.owner = owner;
	}

	@Override
	public void onBalanceChanged(String newBalance) {
		owner.balanceView.setText(newBalance);
	}
}

/*
 * SIP listener for VpsBalance that writes each reported balance into the provider and passes it to
 * every registered listener.
 */
package com.pellavik.voip.features.balance;

import com.jalvatra.sip.FinalPrice;
import com.jalvatra.sip.SipClient;
import com.jalvatra.sip.SipListener;

import java.util.Iterator;

class VpsBalanceCallback implements SipListener {
	final VpsBalance balance;

	VpsBalanceCallback(VpsBalance balance) {
		this.balance = balance;
	}

	@Override
	public void onBalance(SipClient client, String accountBalance) {
		balance.balance = accountBalance;
		// Iterates a snapshot of the copy-on-write set, so listeners may unregister inside their
		// callback.
		for (Iterator itr = balance.listeners.iterator(); itr.hasNext();) {
			BalanceListener listener = (BalanceListener) itr.next();
			listener.onBalanceChanged(accountBalance);
		}

	}

	@Override
	public void onFinalPrice(SipClient client, FinalPrice finalPrice) {
		// not handled
	}

	@Override
	public void onAccountBalance(SipClient client, String accountBalance) {
		// not handled
	}
}

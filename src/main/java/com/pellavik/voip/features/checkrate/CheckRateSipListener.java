/*
 * Converts SIP final-price events into CheckRateResult objects for CheckRateImpl's listeners and
 * ignores balance events.
 */
package com.pellavik.voip.features.checkrate;

import com.jalvatra.sip.FinalPrice;
import com.jalvatra.sip.SipClient;
import com.jalvatra.sip.SipListener;

import java.util.Iterator;

class CheckRateSipListener implements SipListener {
	final CheckRateImpl checkRate;

	CheckRateSipListener(CheckRateImpl checkRate) {
		this.checkRate = checkRate;
	}

	@Override
	public void onFinalPrice(SipClient client, FinalPrice finalPrice) {
		// One result is built per event, and every listener receives that same instance.
		CheckRateResult result = new CheckRateResult(finalPrice.price, finalPrice.currency, finalPrice.destination);
		for (Iterator itr = checkRate.listeners.iterator(); itr.hasNext();) {
			CheckRateListener listener = (CheckRateListener) itr.next();

			listener.onCheckRate(result);
		}
	}

	@Override
	public void onBalance(SipClient client, String balance) {
		// not handled
	}

	@Override
	public void onAccountBalance(SipClient client, String accountBalance) {
		// not handled
	}

}

/*
 * Builds the number-to-rate map on the fragment's handler and hands it to the phone adapter.
 */
package com.pellavik.voip.reliance.contacts;

import java.util.HashMap;
import java.util.Map;

class PhoneRatesRunnable implements Runnable {

	final String[] to;
	final String[] rate;
	final String currency;
	final PhoneRatesTask task;
	
	PhoneRatesRunnable(PhoneRatesTask task,
			String[] to, String[] rate, String currency) {
		this.task = task;
		this.to = to;
		this.rate = rate;
		this.currency = currency;
	}
	@Override
	public void run() {
		try {
			if (task.fragment.phoneAdapter != null) {
				Map phoneRates = new HashMap();
				for (int i = 0; i < to.length; i++) {
					// The currency is appended with no separator, so rate "0.02" and currency
					// "EUR" give "0.02EUR". rate must be at least as long as to. Otherwise the
					// exception is caught and printed, and the adapter keeps its old rates.
					phoneRates.put(to[i], rate[i] + currency);
				}
				task.fragment.phoneAdapter.setPhoneRates(phoneRates);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}

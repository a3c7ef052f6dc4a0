/*
 * Gets the balance from SIP registration header strings rather than from a request of its own.
 * After a finished call, refresh unregisters and re-registers with the SIP server. A refresh with
 * the ON_REGISTRATION trigger scans the given strings, formats the first match to two decimals,
 * stores it and notifies listeners. When nothing matches, the previous balance is kept and no
 * listener is called.
 */
package com.pellavik.voip.features.balance;

import com.pellavik.voip.VippieApplication;
import com.jalvatra.util.Logger;

import java.text.DecimalFormat;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PortaBalance implements BalanceProvider {

	/**
	 * Group 1 captures digits and dots for the amount and group 2 the currency token; for example,
	 * 'PortaBilling: available-funds:12.5 currency:USD' gives 12.5 and USD.
	 */
	private static final Pattern BALANCE_PATTERN = Pattern.compile("PortaBilling:\\s+available-funds:([0-9\\.]+)\\s+currency:(\\S+)");

	private String balance;
	private CopyOnWriteArraySet listeners = new CopyOnWriteArraySet();

	public PortaBalance() {
	}

	@Override
	public void addListener(BalanceListener listener) {
		if (listener != null) {
			listeners.add(listener);
		}
	}

	@Override
	public void removeListener(BalanceListener listener) {
		if (listener != null) {
			listeners.remove(listener);
		}
	}

	@Override
	public void refresh(BalanceTrigger trigger, String... params) {
		switch (trigger) {
		case ON_FINISH_CALL:
			Logger.debug("PortaBalance check() On finish Sip call: re-register action for retrieve balance");
			// re-register user on Sip server in order to get balance
			VippieApplication.unregisterSip();
			VippieApplication.registerSip();
			break;
		case ON_REGISTRATION:
			// With no params the array is empty, parseBalance returns null and nothing is
			// notified.
			String result = parseBalance(params);
			if (result != null) {
				notifyBalanceChanged(result);
			}
			Logger.debug(String.format("PortaBalance check() Balance on registration results: %s", result));
			break;
		default:
			break;
		}

	}

	/**
	 * Notify balance change to external classes
	 */
	private void notifyBalanceChanged(String balance) {
		this.balance = balance;

		for (Iterator itr = listeners.iterator(); itr.hasNext();) {
			BalanceListener listener = (BalanceListener) itr.next();
			listener.onBalanceChanged(balance);
		}
	}

	/**
	 * Parses the given strings for balance
	 * 
	 * @param headers
	 *            strings to search
	 * @return String balance
	 */
	private String parseBalance(String[] headers) {

		String balance = null;

		// The first matching string wins, and null entries are skipped.
		for (String header : headers) {
			if (header != null) {
				Matcher m = BALANCE_PATTERN.matcher(header);

				if (m.find()) {
					double balanceValue = 0;
					try {
						// Matched text that is not a valid double, such as 1.2.3, leaves the value
						// at 0 and yields 0.00.
						balanceValue = Double.parseDouble(m.group(1));
					} catch (Exception e) {}

					String mcurrency = m.group(2);
					// Two fixed decimals turn 12.5 into 12.50 and 7 into 7.00; the decimal
					// separator follows the default locale.
					DecimalFormat df = new DecimalFormat("0.00");
					balance = String.format("%s", df.format(balanceValue));
					break;
				}
			}
		}
		return balance;
	}

	@Override
	public String getBalance() {
		return balance;
	}

	@Override
	public void setBalance(String balance) {
		this.balance = balance;
	}

}

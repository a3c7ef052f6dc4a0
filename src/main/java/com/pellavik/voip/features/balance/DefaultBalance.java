/*
 * Keeps the balance text and a listener set. refresh starts an authentication request whose
 * callback later calls notifyBalanceChanged, which stores the new value and informs every
 * listener.
 */
package com.pellavik.voip.features.balance;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArraySet;

public class DefaultBalance implements BalanceProvider {

	/**
	 * A copy-on-write set ignores duplicate listeners, and notification iterates over a snapshot,
	 * so callbacks may add or remove listeners.
	 */
	private CopyOnWriteArraySet listeners = new CopyOnWriteArraySet();
	/**
	 * Stays empty until the first OK request result arrives.
	 */
	private String balance = "";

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
	public void refresh(BalanceTrigger action, String... params) {
		// balance is taken from the authentication request result
		new BalanceRequestCallback(this).execute();

	}

	/**
	 * Notify balance change to external classes
	 */
	void notifyBalanceChanged(String balance) {
		this.balance = balance;

		for (Iterator itr = listeners.iterator(); itr.hasNext();) {
			BalanceListener listener = (BalanceListener) itr.next();
			listener.onBalanceChanged(balance);
		}
	}

	@Override
	public String getBalance() {
		return balance;
	}

	@Override
	public void setBalance(String balance) {
		// Stores the value without notifying listeners.
		this.balance = balance;
	}

}

/*
 * Contract for a balance source: refresh asks it to re-check for a given trigger, and registered
 * listeners receive each published balance as a string.
 */
package com.pellavik.voip.features.balance;

public interface BalanceProvider {

	/**
	 * @param action
	 *            Trigger
	 * @param params
	 *            Dependant params
	 */
	public void refresh(BalanceTrigger action, String... params);

	public String getBalance();

	public void setBalance(String balance);

	public void addListener(BalanceListener listener);

	public void removeListener(BalanceListener listener);

}

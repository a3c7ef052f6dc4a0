/*
 * Callback receiving the new balance text each time a provider publishes one.
 */
package com.pellavik.voip.features.balance;

public interface BalanceListener {

	public void onBalanceChanged(String newBalance);

}

package com.pellavik.voip.features;

import com.pellavik.voip.activation.ActivationHandler;
import com.pellavik.voip.features.balance.BalanceProvider;

/**
 * Single access point for the balance and activation features the application runs with.
 */
public interface FeatureProvider {

	/**
	 * @return Application's balance
	 */
	BalanceProvider getBalanceProvider();

	/**
	 * @return Application's first launch/account activation handler
	 */
	ActivationHandler getActivationHandler();

}

package com.pellavik.voip.features.balance;

/**
 * Tells a provider why refresh was called. A provider ignores any trigger it does not handle.
 */
public enum BalanceTrigger {

	/** Perform check after successful registration on Sip server */
	ON_REGISTRATION,
	/** Perform check after finishing Sip call and registering after it */
	ON_FINISH_CALL

}

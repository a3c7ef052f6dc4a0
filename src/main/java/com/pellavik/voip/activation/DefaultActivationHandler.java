/*
 * Activation handler whose no-argument constructor delegates with withCode false; neither
 * constructor does more.
 */
package com.pellavik.voip.activation;

public class DefaultActivationHandler implements ActivationHandler {

	public DefaultActivationHandler() {
		this(false);
	}

	public DefaultActivationHandler(boolean withCode) {
	}
}

package com.pellavik.voip.activation;

public class DefaultActivationHandler implements ActivationHandler {

	private final boolean withCode;

	public DefaultActivationHandler() {
		this(false);
	}

	public DefaultActivationHandler(boolean withCode) {
		this.withCode = withCode;
	}
}

package com.pellavik.voip.activation;

/**
 * How the account is activated on first launch.
 */
public interface ActivationHandler {
}

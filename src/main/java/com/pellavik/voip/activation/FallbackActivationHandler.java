/*
 * Activation handler that declares no fields or methods of its own.
 */
package com.pellavik.voip.activation;

public class FallbackActivationHandler implements ActivationHandler {
}

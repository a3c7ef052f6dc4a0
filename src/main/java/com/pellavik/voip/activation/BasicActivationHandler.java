/*
 * Activation handler that declares no members of its own.
 */
package com.pellavik.voip.activation;

public class BasicActivationHandler implements ActivationHandler {
}

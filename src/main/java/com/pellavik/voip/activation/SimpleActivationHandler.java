/*
 * Activation handler with no members of its own.
 */
package com.pellavik.voip.activation;

public class SimpleActivationHandler implements ActivationHandler {
}

/*
 * Activation handler with an empty body; it adds no state or methods.
 */
package com.pellavik.voip.activation;

public class CodeActivationHandler implements ActivationHandler {
}

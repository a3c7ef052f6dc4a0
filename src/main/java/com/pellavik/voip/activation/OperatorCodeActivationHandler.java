/*
 * Empty activation handler that also implements the basic feature type.
 */
package com.pellavik.voip.activation;

import com.pellavik.voip.features.basic.BasicFeature;

public class OperatorCodeActivationHandler implements ActivationHandler, BasicFeature {
}

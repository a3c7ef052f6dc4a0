/*
 * Provides a second empty ExtendedFeature implementation, carrying no state or behavior.
 */
package com.pellavik.voip.features.extended;

public class ExtendedFeatureImpl implements ExtendedFeature {
}

/*
 * Provides an empty ExtendedFeature implementation with no fields or methods of its own.
 */
package com.pellavik.voip.features.extended;

public class ExtendedFeatureDefault implements ExtendedFeature {
}

/*
 * Declares an empty interface with no methods for implementers to satisfy.
 */
package com.pellavik.voip.features.extended;

public interface ExtendedFeature {
}

/*
 * Declares an empty interface with no methods, so implementing it requires nothing.
 */
package com.pellavik.voip.features.basic;

public interface BasicFeature {
}

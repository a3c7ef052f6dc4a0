/*
 * Marker type for the rate-check feature; it declares no methods.
 */
package com.pellavik.voip.features.checkrate;

public interface CheckRate {

}

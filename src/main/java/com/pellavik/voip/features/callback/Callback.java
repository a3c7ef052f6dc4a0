/*
 * Marker type for the callback feature; it declares no methods.
 */
package com.pellavik.voip.features.callback;

public interface Callback {
}

/*
 * Marker interface with no methods, implemented by BitmapCache.
 */
package com.pellavik.voip.util;

public interface Cache {

}

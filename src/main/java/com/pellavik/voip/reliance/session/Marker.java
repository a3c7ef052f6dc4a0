/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.pellavik.voip.reliance.session;

class Marker {

}

/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.pellavik.voip.dialer.widget;

class SpareHolder {
}

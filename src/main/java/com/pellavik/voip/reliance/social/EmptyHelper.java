/*
 * Declares an empty package-private class with no members or behaviour.
 */
package com.pellavik.voip.reliance.social;

class EmptyHelper {
}

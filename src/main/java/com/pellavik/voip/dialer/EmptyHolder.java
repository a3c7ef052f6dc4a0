/*
 * Package-private class with no fields or methods.
 */
package com.pellavik.voip.dialer;

class EmptyHolder {
}

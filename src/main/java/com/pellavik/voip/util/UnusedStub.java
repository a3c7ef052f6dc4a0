package com.pellavik.voip.util;

/**
 * Declares an empty package-private class with no fields or methods.
 */
class UnusedStub {

}

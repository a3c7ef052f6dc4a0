/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.pellavik.voip.features.balance;

class BalanceHelper {

}

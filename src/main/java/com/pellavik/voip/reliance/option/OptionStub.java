/*
 * Declares an empty package-private class with no members or behavior.
 */
package com.pellavik.voip.reliance.option;

class OptionStub
{
}

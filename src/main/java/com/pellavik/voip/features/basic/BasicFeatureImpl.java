/*
 * Provides an empty class implementing BasicFeature; it adds no state or behavior.
 */
package com.pellavik.voip.features.basic;

public class BasicFeatureImpl implements BasicFeature{
}

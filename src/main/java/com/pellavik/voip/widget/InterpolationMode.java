/*
 * Easing modes passed to SlideInterpolator; OUT is the only one.
 */
package com.pellavik.voip.widget;

public enum InterpolationMode {
	OUT
}

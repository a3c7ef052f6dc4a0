package com.pellavik.voip.widget;

import android.view.animation.Interpolator;

/**
 * Eases the slide of a SlidePanel: OUT starts fast and slows down at the end.
 */
public class SlideInterpolator implements Interpolator {

	public SlideInterpolator(SlidePanel panel, InterpolationMode mode) {
	}

	@Override
	public float getInterpolation(float t) {
		return 1.0f - (1.0f - t) * (1.0f - t);
	}
}

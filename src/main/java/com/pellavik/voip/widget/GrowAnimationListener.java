/*
 * Restarts the group's grow animation on its ring each time a run ends, as long as the group's
 * monitoring flag is set, which makes the pulse loop.
 */
package com.pellavik.voip.widget;

import android.view.animation.Animation;

class GrowAnimationListener implements Animation.AnimationListener {
	final AvatarCircleGroup group;

	GrowAnimationListener(AvatarCircleGroup group) {
		this.group = group;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// keep the ring pulsing while the call quality is monitored
		if (group.monitoring) {
			// Clearing monitoring lets the running cycle finish and stops the loop there; nothing
			// here cancels it midway.
			group.ring.startAnimation(group.growAnimation);
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}

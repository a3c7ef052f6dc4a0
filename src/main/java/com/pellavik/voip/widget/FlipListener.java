/*
 * Links the two halves of a flip. When the first animator ends, one view is hidden, the other is
 * shown and the second animator starts.
 */
package com.pellavik.voip.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;

class FlipListener extends AnimatorListenerAdapter {
	final AvatarCircleGroup group;
	final View hideView;
	final ObjectAnimator second;
	final View showView;

	FlipListener(AvatarCircleGroup group, View hideView, ObjectAnimator second, View showView) {
		this.group = group;
		this.hideView = hideView;
		this.second = second;
		this.showView = showView;
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		hideView.setVisibility(View.GONE);
		showView.setVisibility(View.VISIBLE);
		// The second animator starts only after the swap, so it never runs while hideView is still
		// shown.
		second.start();
	}
}

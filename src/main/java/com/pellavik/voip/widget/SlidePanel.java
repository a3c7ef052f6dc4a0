/*
 * A vertical LinearLayout. After inflation it hides its second child and makes taps on its first
 * child toggle it. Opening slides the content up into place with an optional interpolator; closing
 * hides it at once.
 */
package com.pellavik.voip.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

/**
 * A panel whose first child is a handle; tapping the handle slides the second child (the content) in or out.
 */
public class SlidePanel extends LinearLayout {
	/**
	 * When null, the slide keeps Animation's default interpolator.
	 */
	private Interpolator interpolator;
	private View content;
	/**
	 * Starts closed, which matches the content being hidden in onFinishInflate.
	 */
	private boolean open = false;

	public SlidePanel(Context context) {
		super(context);
		setOrientation(VERTICAL);
	}

	public SlidePanel(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// With fewer than two children nothing is wired and content stays null, so toggle must not
		// run then.
		if (getChildCount() > 1) {
			content = getChildAt(1);
			content.setVisibility(View.GONE);
			getChildAt(0).setOnClickListener(new SlideToggleListener(this));
		}
	}

	public void setInterpolator(Interpolator interpolator) {
		this.interpolator = interpolator;
	}

	final void toggle() {
		open = !open;
		// Closing only sets GONE, with no animation.
		content.setVisibility(open ? View.VISIBLE : View.GONE);
		if (open) {
			// Y goes from 1 to 0 of the content's own height: it starts one full height below its
			// place and rises into place over 300 ms.
			Animation slide = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
					Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
			slide.setDuration(300);
			if (interpolator != null) {
				slide.setInterpolator(interpolator);
			}
			content.startAnimation(slide);
		}
	}
}

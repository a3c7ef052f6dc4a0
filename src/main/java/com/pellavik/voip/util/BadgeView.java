/*
 * The constructor styles the badge, puts a FrameLayout in the target's place, and then sets the
 * badge's layout params. Each setter stores its value and rebuilds those params from all the
 * current values, so the setters can be called in any order. show and hide change the visibility
 * together with a flag that isShown reports.
 */
package com.pellavik.voip.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A small round counter drawn over the corner of another view (after jgilfelt's android-viewbadger):
 * the target is wrapped in a FrameLayout that also holds the badge.
 */
public class BadgeView extends TextView {
	/**
	 * Position code as listed on setBadgePosition; 2 is top right.
	 */
	private int badgePosition = 2;
	private int badgeWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
	private int badgeHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
	private int badgeMarginX = 0;
	private int badgeMarginY = 0;
	private boolean shown = false;

	public BadgeView(Context context, View target) {
		super(context);
		ShapeDrawable circle = new ShapeDrawable(new OvalShape());
		circle.getPaint().setColor(Color.RED);
		setBackgroundDrawable(circle);
		setTextColor(Color.WHITE);
		setGravity(Gravity.CENTER);
		// The badge starts hidden; show makes it visible.
		setVisibility(View.GONE);
		// With no parent, nothing is wrapped and the badge is not attached to any view.
		ViewGroup parent = (ViewGroup) target.getParent();
		if (parent != null) {
			int index = parent.indexOfChild(target);
			ViewGroup.LayoutParams params = target.getLayoutParams();
			// A view can have only one parent, so the target must leave its old parent before the
			// container adopts it.
			parent.removeView(target);
			FrameLayout container = new FrameLayout(context);
			// The container takes the target's index and layout params. For example, a target at
			// index 2 is removed, and the container is inserted at index 2, so sibling order is
			// kept.
			parent.addView(container, index, params);
			container.addView(target);
			// Added after the target, so the badge is drawn on top of it.
			container.addView(this);
		}
		// Replaces the default params the container assigned when the badge was added.
		applyLayoutParams();
	}

	/** 1 top left, 2 top right, 3 bottom left, 4 bottom right, 5 center. */
	public void setBadgePosition(int position) {
		badgePosition = position;
		applyLayoutParams();
	}

	public void setBadgeSize(int width, int height) {
		badgeWidth = width;
		badgeHeight = height;
		applyLayoutParams();
	}

	public void setBadgeMargin(int horizontal, int vertical) {
		badgeMarginX = horizontal;
		badgeMarginY = vertical;
		applyLayoutParams();
	}

	private void applyLayoutParams() {
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(badgeWidth, badgeHeight);
		// The horizontal margin is applied on both left and right, and the vertical margin on both
		// top and bottom.
		params.setMargins(badgeMarginX, badgeMarginY, badgeMarginX, badgeMarginY);
		switch (badgePosition) {
		case 1:
			params.gravity = Gravity.LEFT | Gravity.TOP;
			break;
		case 3:
			params.gravity = Gravity.LEFT | Gravity.BOTTOM;
			break;
		case 4:
			params.gravity = Gravity.RIGHT | Gravity.BOTTOM;
			break;
		case 5:
			params.gravity = Gravity.CENTER;
			break;
		default:
			// Code 2 and any code not listed above place the badge at top right.
			params.gravity = Gravity.RIGHT | Gravity.TOP;
			break;
		}
		setLayoutParams(params);
	}

	public void show() {
		shown = true;
		setVisibility(View.VISIBLE);
	}

	public void hide() {
		shown = false;
		setVisibility(View.GONE);
	}

	/**
	 * Reports only the flag set by show and hide; parent visibility and direct setVisibility calls
	 * do not affect the result.
	 */
	@Override
	public boolean isShown() {
		return shown;
	}
}

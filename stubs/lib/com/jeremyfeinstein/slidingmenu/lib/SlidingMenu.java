/*
 * Stand-in for SlidingMenu's SlidingMenu and its OnClosedListener (jfeinstein10 SlidingMenu 1.3, not on Maven
 * Central): shows the menu ("behind") view by moving the content ("above") view aside, and hides it again.
 */
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.view.View;

/**
 * Shifts the above view aside by root width minus behindOffset to reveal the behind view, and
 * back, with no animation.
 */
public class SlidingMenu {
	public interface OnClosedListener {
		void onClosed();
	}

	private final Context context;
	private final View behind;
	private final View above;
	private boolean menuShowing = false;
	private boolean slidingEnabled = true;
	private int behindOffset = 0;
	private OnClosedListener closedListener;

	public SlidingMenu(Context context, View behind, View above) {
		this.context = context;
		this.behind = behind;
		this.above = above;
		behind.setVisibility(View.GONE);
	}

	public void setSlidingEnabled(boolean enabled) {
		slidingEnabled = enabled;
	}

	/**
	 * Ignored here, as are the shadow, scroll scale and fade setters, whereas the library applies
	 * them.
	 */
	public void setTouchModeAbove(int mode) {
	}

	public void setBehindOffsetRes(int resId) {
		behindOffset = context.getResources().getDimensionPixelSize(resId);
	}

	public void setShadowWidthRes(int resId) {
	}

	public void setShadowDrawable(int resId) {
	}

	public void setBehindScrollScale(float scale) {
	}

	public void setFadeDegree(float degree) {
	}

	public void setOnClosedListener(OnClosedListener listener) {
		closedListener = listener;
	}

	public void toggle() {
		if (menuShowing) {
			showContent();
		} else {
			showMenu();
		}
	}

	public boolean isMenuShowing() {
		return menuShowing;
	}

	public void showMenu() {
		if (!slidingEnabled) {
			return;
		}
		menuShowing = true;
		behind.setVisibility(View.VISIBLE);
		above.setTranslationX(Math.max(0, behind.getRootView().getWidth() - behindOffset));
	}

	public void showContent() {
		if (!menuShowing) {
			return;
		}
		menuShowing = false;
		above.setTranslationX(0);
		behind.setVisibility(View.GONE);
		if (closedListener != null) {
			closedListener.onClosed();
		}
	}
}

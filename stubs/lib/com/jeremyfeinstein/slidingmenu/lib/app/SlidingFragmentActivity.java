/*
 * Stand-in for SlidingMenu's SlidingFragmentActivity (jfeinstein10 SlidingMenu 1.3, not on Maven Central).
 * The content and the menu live in one window, so findViewById finds the views of both.
 */
package com.jeremyfeinstein.slidingmenu.lib.app;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.FrameLayout;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

/**
 * Stacks behind and above frames in one root frame; setContentView fills above,
 * setBehindContentView fills behind, and Back closes an open menu first.
 */
public class SlidingFragmentActivity extends FragmentActivity {
	private FrameLayout behind;
	private FrameLayout above;
	private SlidingMenu slidingMenu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FrameLayout root = new FrameLayout(this);
		behind = new FrameLayout(this);
		above = new FrameLayout(this);
		root.addView(behind);
		root.addView(above);
		super.setContentView(root);
		slidingMenu = new SlidingMenu(this, behind, above);
	}

	@Override
	public void setContentView(int layoutResId) {
		above.removeAllViews();
		getLayoutInflater().inflate(layoutResId, above, true);
	}

	public void setBehindContentView(int layoutResId) {
		behind.removeAllViews();
		getLayoutInflater().inflate(layoutResId, behind, true);
	}

	public void setBehindContentView(View view) {
		behind.removeAllViews();
		behind.addView(view);
	}

	public SlidingMenu getSlidingMenu() {
		return slidingMenu;
	}

	public void toggle() {
		slidingMenu.toggle();
	}

	@Override
	public void onBackPressed() {
		if (slidingMenu.isMenuShowing()) {
			slidingMenu.showContent();
		} else {
			super.onBackPressed();
		}
	}
}

/*
 * One listener shared by all the buttons of a ButtonBar: touches drive each button's press
 * feedback, and clicks and long clicks are passed back to the bar.
 */
package com.pellavik.voip.widget;

import android.view.MotionEvent;
import android.view.View;

class ButtonEventListener implements View.OnTouchListener, View.OnClickListener, View.OnLongClickListener {
	final ButtonBar bar;

	ButtonEventListener(ButtonBar bar) {
		this.bar = bar;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			((Button) v).press();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			((Button) v).markReleased();
			break;
		}
		// Returning false leaves the touch unconsumed, so the view still detects its click and
		// long click.
		return false;
	}

	@Override
	public void onClick(View v) {
		bar.onButtonClick((Button) v);
	}

	@Override
	public boolean onLongClick(View v) {
		return bar.onButtonLongClick((Button) v);
	}
}

package com.pellavik.voip.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A bar of buttons inflated from getLayoutId(): touching a button down plays its feedback (press()),
 * lifting it marks it (markReleased()), a click is reported to onButtonClick and a long click to onButtonLongClick.
 */
public abstract class ButtonBar extends LinearLayout {
	private final ButtonEventListener buttonListener = new ButtonEventListener(this);

	public ButtonBar(Context context) {
		super(context);
		// refresh() runs in the constructor, so getLayoutId() and getButtonsIds() are called
		// before the subclass's own fields are set.
		refresh();
	}

	public ButtonBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		refresh();
	}

	protected abstract int getLayoutId();

	protected abstract int[] getButtonsIds();

	public Button getButton(int id) {
		return (Button) findViewById(id);
	}

	protected void onButtonClick(Button button) {
		button.onPressed();
	}

	protected boolean onButtonLongClick(Button button) {
		return button.shouldIgnoreTouch();
	}

	public void refresh() {
		// Removing first lets refresh run again without the layout being inflated twice.
		removeAllViews();
		View.inflate(getContext(), getLayoutId(), this);
		int[] ids = getButtonsIds();
		if (ids != null) {
			for (int i = 0; i < ids.length; i++) {
				Button button = getButton(ids[i]);
				// A null id list and ids missing from the layout are skipped.
				if (button != null) {
					button.setOnTouchListener(buttonListener);
					button.setOnClickListener(buttonListener);
					button.setOnLongClickListener(buttonListener);
				}
			}
		}
	}
}

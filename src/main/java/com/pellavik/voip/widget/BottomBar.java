/*
 * Button bar whose layout and button ids come from an optional BottomBarListener. With no listener
 * it uses the bottom_bar layout and no ids. A click runs the button's onPressed hook, then
 * notifies the listener. setEventHandler refreshes the bar so the listener's layout is applied,
 * and detaching drops the listener.
 */
package com.pellavik.voip.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.pellavik.voip.R;

public class BottomBar extends ButtonBar {
	private BottomBarListener eventHandler;

	public BottomBar(Context context) {
		super(context);
		init(context);
	}

	public BottomBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(final Context context) {
	}

	@Override
	protected void onButtonClick(Button button) {
		button.onPressed();
		if (eventHandler != null) {
			eventHandler.onButtonClicked(button);
		}
	}

	@Override
	public void refresh() {
		super.refresh();

		if (eventHandler != null) {
			eventHandler.onBarRefreshed(this);
		}
	}

	@Override
	protected int getLayoutId() {
		return (eventHandler != null) ? eventHandler.getLayoutId()
				: R.layout.bottom_bar;
	}

	@Override
	protected int[] getButtonsIds() {
		return (eventHandler != null) ? eventHandler.getButtonsIds()
				: null;
	}

	public void setEventHandler(BottomBarListener eventHandler) {
		this.eventHandler = eventHandler;
		refresh();
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		this.eventHandler = null;
	}

}

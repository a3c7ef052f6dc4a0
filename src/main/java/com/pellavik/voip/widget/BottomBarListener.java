/*
 * Callbacks and layout data a bottom bar asks of its client: clicks, refreshes, the layout id and
 * the button ids.
 */
package com.pellavik.voip.widget;

public interface BottomBarListener {
	public void onButtonClicked(Button button);

	public void onBarRefreshed(BottomBar bar);

	public int getLayoutId();

	public int[] getButtonsIds();
}

/*
 * Toggles the emoticon picker grid on each tap by reading its current visibility from the fragment
 * and setting the opposite.
 */
package com.pellavik.voip.reliance.social;

import android.view.View;

class EmotToggleListener implements View.OnClickListener {

	final SingleChatFragment fragment;
	
	EmotToggleListener(SingleChatFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		boolean visible = fragment.isEmotVisible();
		fragment.setEmotVisible(!visible);
	}
}

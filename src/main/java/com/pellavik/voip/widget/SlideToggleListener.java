/*
 * Click handler that toggles the given SlidePanel each time the view is clicked.
 */
package com.pellavik.voip.widget;

import android.view.View;

class SlideToggleListener implements View.OnClickListener {
	final SlidePanel panel;

	SlideToggleListener(SlidePanel panel) {
		this.panel = panel;
	}

	@Override
	public void onClick(View v) {
		panel.toggle();
	}
}

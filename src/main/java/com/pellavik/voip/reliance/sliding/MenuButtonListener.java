/*
 * Toggles the sliding menu when the action bar's left menu button is clicked.
 */
package com.pellavik.voip.reliance.sliding;

import android.view.View;

class MenuButtonListener implements View.OnClickListener {
    final BaseSlidingFragmentActivity activity;

    MenuButtonListener(BaseSlidingFragmentActivity a) {
        activity = a;
    }

    @Override
    public void onClick(View v) {
        activity.toggle();
    }

}

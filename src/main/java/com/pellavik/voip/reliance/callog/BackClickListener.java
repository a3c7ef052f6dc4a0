/*
 * Forwards taps on the call-log back button to the activity's onBackPressed, so the button acts
 * like the system back key.
 */
package com.pellavik.voip.reliance.callog;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final CallLogActivity activity;

    BackClickListener(CallLogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}

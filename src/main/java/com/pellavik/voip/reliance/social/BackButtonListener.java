/*
 * Click handler that forwards a tap to the owning single-thread activity's back handling, so it
 * acts like the back key.
 */
package com.pellavik.voip.reliance.social;

import android.view.View;

class BackButtonListener implements View.OnClickListener {

    final SocialSingleThreadActivity activity;

    BackButtonListener(SocialSingleThreadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}

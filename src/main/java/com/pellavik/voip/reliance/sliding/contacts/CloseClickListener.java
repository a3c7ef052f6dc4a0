/*
 * Click handler for the chooser's back button; it finishes the ContactsChooserActivity without
 * setting any result.
 */
package com.pellavik.voip.reliance.sliding.contacts;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
    final ContactsChooserActivity activity;

    CloseClickListener(ContactsChooserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}

/*
 * Opens the dialpad dialog over the conference screen and logs an analytics event.
 */
package com.pellavik.voip.reliance.calling;

import android.view.View;

import com.pellavik.voip.dialog.DialpadDialogFragment;
import com.pellavik.voip.util.Analytics;

class DialpadClickListener implements View.OnClickListener {
    final InConferenceListFragment inConferenceListFragment;

    DialpadClickListener(InConferenceListFragment inConferenceListFragment) {
        this.inConferenceListFragment = inConferenceListFragment;
    }

    @Override
    public void onClick(View v) {
        Analytics.logEvent("Conference Call", "Action;Dial Pad;;;;;;;;;");
        // Each tap shows a new dialog fragment in the fragment's manager, under the tag
        // dialog_dialpad.
        new DialpadDialogFragment().show(this.inConferenceListFragment.getFragmentManager(), "dialog_dialpad");
    }
}

/*
 * Handles a tap on the add-call button by asking the conference fragment to open its contacts
 * chooser.
 */
package com.pellavik.voip.reliance.calling;

import android.view.View;

class AddCallClickListener implements View.OnClickListener {
    final InConferenceListFragment inConferenceListFragment;

    AddCallClickListener(InConferenceListFragment inConferenceListFragment) {
        this.inConferenceListFragment = inConferenceListFragment;
    }

    @Override
    public void onClick(View v) {
        inConferenceListFragment.openContactsChooser();
    }
}

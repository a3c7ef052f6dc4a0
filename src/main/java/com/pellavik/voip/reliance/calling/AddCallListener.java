/*
 * Click handler for the add-call control. It logs an analytics event, then asks the in-call
 * fragment to open its contacts chooser.
 */
package com.pellavik.voip.reliance.calling;

import android.view.View;

import com.pellavik.voip.util.Analytics;

class AddCallListener implements View.OnClickListener {
    final InSingleCallFragment fragment;

    AddCallListener(InSingleCallFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Analytics.logEvent("In Call", "In Call;Add Call;;;;;;;;;");
        fragment.openContactsChooser();
    }
}

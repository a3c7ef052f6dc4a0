/*
 * Merges the current calls into a conference through the fragment's call manager when the merge
 * button is tapped.
 */
package com.pellavik.voip.reliance.calling;

import android.view.View;

import com.pellavik.voip.util.Analytics;
import com.jalvatra.sip.SipCallManagerException;
import com.jalvatra.util.Logger;

class MergeCallClickListener implements View.OnClickListener {
    final InConferenceListFragment inConferenceListFragment;

    MergeCallClickListener(InConferenceListFragment inConferenceListFragment) {
        this.inConferenceListFragment = inConferenceListFragment;
    }

    @Override
    public void onClick(View view) {
        try {
            Analytics.logEvent("Conference Call", "Action;Merge Call;;;;;;;;;");
            // callService is set in the fragment's onCreateView. A merge failure is only logged,
            // and the screen stays as it was.
            this.inConferenceListFragment.callService.mergeCalls();
        } catch (SipCallManagerException e) {
            Logger.error(e);
        }
    }
}

/*
 * Swaps the adapter shown by the fragment's conference ListView. The adapters are created in the
 * fragment's onCreateView, so this must not run before that.
 */
package com.pellavik.voip.reliance.calling;

class ConferenceListSwitcher {
    final InConferenceListFragment inConferenceListFragment;

    ConferenceListSwitcher(InConferenceListFragment inConferenceListFragment) {
        this.inConferenceListFragment = inConferenceListFragment;
    }

    public void showConferenceList(boolean visible) {
        // True shows the conference participant list; false restores the call list.
        if (visible) {
            this.inConferenceListFragment.conferenceListView.setAdapter(this.inConferenceListFragment.conferenceAdapter);
        } else {
            this.inConferenceListFragment.conferenceListView.setAdapter(this.inConferenceListFragment.callAdapter);
        }
    }
}

/*
 * Listener attached to every ContactRowItem the loader thread builds. It forwards row action taps
 * to the fragment's ContactActionListener and derives the CallPlan from the fragment's showing
 * mode and free-call setting.
 */
package com.pellavik.voip.reliance.sliding.contacts;

import com.pellavik.voip.contacts.CallPlan;
import com.pellavik.voip.contacts.CallPlanListener;
import com.pellavik.voip.contacts.ContactListItem;
import com.pellavik.voip.contacts.ContactRowItem;

class ContactsCallbacks implements CallPlanListener {
    final ContactsFragment fragment;

    ContactsCallbacks(ContactsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemTappedAt(ContactListItem contact, int action) {
        // Items come from ContactsLoaderThread as ContactRowItem, so the cast holds for them; the
        // keyboard is hidden before the host acts on the contact.
        ContactRowItem ci = (ContactRowItem) contact;
        fragment.hideKeyboard();
        fragment.actionListener.onContactAction(ci.getContact(), action);
    }


    @Override
    public void onItemTapped(ContactListItem contact) {

    }

    @Override
    public boolean isPlanActive() {
        return false;
    }

    @Override
    public CallPlan getCallPlan() {
        // Modes other than 0, 3 and 4, such as 2, keep NONE; mode 0 gives FREE_AUDIO_VIDEO with
        // free calls, otherwise PAY_AUDIO.
        CallPlan plan = CallPlan.NONE;

        switch (fragment.showingMode) {
            case 4:
                plan = CallPlan.FREE_AUDIO;
                break;
            case 3:
                plan = CallPlan.FREE_PAY_AUDIO;
                break;
            case 0:
                plan = fragment.freeCalls ? CallPlan.FREE_AUDIO_VIDEO : CallPlan.PAY_AUDIO;
                break;
        }
        return plan;
    }

}

/*
 * Starts a call to the open chat's contact when the header call button is clicked, logging an
 * analytics event and then dialing the contact's SIP URI through the fragment.
 */
package com.pellavik.voip.reliance.chat;

import android.view.View;

import com.pellavik.voip.util.Analytics;

class CallClickListener implements View.OnClickListener {
    final ChatSingleThreadFragment fragment;

    CallClickListener(ChatSingleThreadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        Analytics.logEvent("New Chat", "Action;Call;;;;;;;;;");
        fragment.dial(fragment.contact.toSipUri());
    }
}

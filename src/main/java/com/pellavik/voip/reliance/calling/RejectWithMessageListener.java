/*
 * Rejects the incoming call and opens a chat with the caller instead.
 */
package com.pellavik.voip.reliance.calling;

import android.content.Intent;
import android.view.View;

import com.pellavik.voip.reliance.chat.ChatSingleThreadActivity;
import com.pellavik.voip.util.Analytics;

class RejectWithMessageListener implements View.OnClickListener {
    final IncomingCallFragment fragment;

    RejectWithMessageListener(IncomingCallFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Analytics.logEvent("Incoming Call", "Accept;Reject with Message;;;;;;;;;");
        Intent chatIntent = new Intent(fragment.getActivity(), ChatSingleThreadActivity.class);
        // A contact id goes into the intent only when it is above zero; the phone number from the
        // caller's SIP URI is always added.
        if (fragment.getContact().getContactId() > 0) {
            chatIntent.putExtra("EXTRA_CONTACT", fragment.getContact().getContactId());
        }
        chatIntent.putExtra("EXTRA_PHONE", fragment.getActiveCall().getRemoteUri().getUser());
        // The intent is filled before the hang-up, and the chat starts only after it.
        fragment.hangUpCall();
        fragment.getActivity().startActivity(chatIntent);
    }
}

/*
 * Makes the action bar's left button behave like the system back key by forwarding each click to
 * the chat activity.
 */
package com.pellavik.voip.reliance.chat;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final ChatSingleThreadActivity activity;

    BackClickListener(ChatSingleThreadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }
}

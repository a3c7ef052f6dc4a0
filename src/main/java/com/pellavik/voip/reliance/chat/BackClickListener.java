package com.pellavik.voip.reliance.chat;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final ChatSingleThreadActivity activity;

    BackClickListener(ChatSingleThreadActivity chatSingleThreadActivity) {
        this.activity = chatSingleThreadActivity;
    }

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }
}

/*
 * Toggles the emoticon picker grid: it reads whether the grid is shown, logs an analytics event,
 * then sets the opposite visibility.
 */
package com.pellavik.voip.reliance.chat;

import android.view.View;

import com.pellavik.voip.util.Analytics;

class EmotToggleClickListener implements View.OnClickListener {
    final ChatSingleThreadFragment fragment;

    EmotToggleClickListener(ChatSingleThreadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        boolean visible = fragment.isEmotVisible();
        Analytics.logEvent("New Chat", "Action;Smiley;;;;;;;;;");
        fragment.setEmotVisible(!visible);
    }
}

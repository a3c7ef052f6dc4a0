/*
 * Handles a tap on the conference menu button by launching the conference bridge activity through
 * the fragment's own startActivity rather than the host activity's, and unlike most menu listeners
 * it logs no analytics event.
 */
package com.pellavik.voip.reliance.sliding.menu;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.pellavik.voip.reliance.calling.ConferenceBridgeActivity;

class ConferenceClickListener implements OnClickListener {
    final MenuFragment owner;

    ConferenceClickListener(MenuFragment owner){
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(owner.getActivity(), ConferenceBridgeActivity.class);
        owner.startActivity(intent);
    }
}

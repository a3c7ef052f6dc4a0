/*
 * Opens a dialpad dialog, tagged dialog_dialpad, over the video call screen through that
 * fragment's fragment manager; unlike the single-call dialpad listener, it logs no analytics
 * event.
 */
package com.pellavik.voip.reliance.calling;

import android.view.View;

import com.pellavik.voip.dialog.DialpadDialogFragment;

final class OpenDialpadListener implements View.OnClickListener {
    final InVideoCallFragment videoFragment;
    
    OpenDialpadListener(final InVideoCallFragment fragment) {
        videoFragment = fragment;
    }
    
    @Override
    public void onClick(final View v) {
        final DialpadDialogFragment dialpad = new DialpadDialogFragment();
        dialpad.show(videoFragment.getFragmentManager(), "dialog_dialpad");
    }
}

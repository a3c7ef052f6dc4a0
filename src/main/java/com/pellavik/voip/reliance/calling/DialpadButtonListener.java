/*
 * Logs an in-call dialpad analytics event and then opens a dialpad dialog, tagged dialog_dialpad,
 * through the single-call fragment's fragment manager.
 */
package com.pellavik.voip.reliance.calling;

import android.view.View;

import com.pellavik.voip.dialog.DialpadDialogFragment;
import com.pellavik.voip.util.Analytics;

final class DialpadButtonListener implements View.OnClickListener {
    final InSingleCallFragment callFragment;

    DialpadButtonListener(final InSingleCallFragment callFragment) {
        this.callFragment = callFragment;
    }

    @Override
    public void onClick(final View v) {
    	Analytics.logEvent("In Call", "In Call;Dial Pad;;;;;;;;;");
        final DialpadDialogFragment dialpad = new DialpadDialogFragment();
        dialpad.show(callFragment.getFragmentManager(),
                "dialog_dialpad");
    }
}

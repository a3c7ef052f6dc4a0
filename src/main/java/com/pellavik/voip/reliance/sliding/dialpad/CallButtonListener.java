/*
 * Places a call to the number typed on the dialpad when the call button is clicked, and does
 * nothing if the field is empty.
 */
package com.pellavik.voip.reliance.sliding.dialpad;

import android.view.View;

import com.pellavik.voip.dialog.InfoDialogFragment;
import com.pellavik.voip.util.PhoneNumbers;
import com.jalvatra.sip.SipUri;

class CallButtonListener implements View.OnClickListener {
    final DialpadFragment fragment;

    CallButtonListener(DialpadFragment f) {
        fragment = f;
    }

    @Override
    public void onClick(View view) {
        if (!"".equals(fragment.dialpad.getNumber())) {
            SipUri uri = new SipUri(PhoneNumbers.normalizeNumber(fragment.dialpad.getNumber()), true);
            // Length is counted with dashes removed: under 19 characters the normalized number is
            // called, at 19 or more a warning dialog is shown and no call is made.
            if (fragment.dialpad.getNumber().replaceAll("-", "").length() < 19) {
                fragment.callUri(uri);
            } else {
                InfoDialogFragment.newInstance("Warning",
                        "International numbers should not be more than 15 digits. Please check the number again."
                ).show(fragment.getActivity().getSupportFragmentManager(), "aaa");
            }
        }
    }
}

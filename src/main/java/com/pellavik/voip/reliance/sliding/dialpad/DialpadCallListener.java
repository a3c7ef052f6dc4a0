/*
 * Call button handler for DialpadChooserFragment: an empty number does nothing; otherwise the raw
 * typed number is logged and the normalized number is called, with no length check.
 */
package com.pellavik.voip.reliance.sliding.dialpad;

import android.view.View;

import com.pellavik.voip.util.Analytics;
import com.pellavik.voip.util.PhoneNumbers;
import com.jalvatra.sip.SipUri;

class DialpadCallListener implements View.OnClickListener {
    final DialpadChooserFragment fragment;

    DialpadCallListener(DialpadChooserFragment f) {
        fragment = f;
    }

    @Override
    public void onClick(View view) {
        if (!"".equals(fragment.dialpad.getNumber())) {
            Analytics.logEvent("Add Call_Dial Pad", "Call Start;" + fragment.dialpad.getNumber() + ";;;;;;;;");
            SipUri uri = new SipUri(PhoneNumbers.normalizeNumber(fragment.dialpad.getNumber()), true);
            fragment.callUri(uri);
        }
    }
}

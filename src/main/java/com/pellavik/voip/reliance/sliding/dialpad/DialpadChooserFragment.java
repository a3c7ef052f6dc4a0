/*
 * Shows a digits-only dialpad with key sounds and no add-contact button, whose call button places
 * an audio call through the SIP call manager. A SipCallManagerException is logged rather than
 * raised, so a failed call leaves the screen as it was.
 */
package com.pellavik.voip.reliance.sliding.dialpad;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.pellavik.voip.R;
import com.pellavik.voip.VippieApplication;
import com.pellavik.voip.dialer.widget.Dialpad;
import com.jalvatra.sip.SipCallManagerException;
import com.jalvatra.sip.SipCallManager;
import com.jalvatra.sip.SipUri;
import com.jalvatra.util.Logger;

public class DialpadChooserFragment extends Fragment {
    /**
     * Set in onCreateView and read by DialpadCallListener.
     */
    Dialpad dialpad;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getActivity().setTitle(R.string.menu_dialpad);

        LinearLayout view = (LinearLayout) inflater.inflate(R.layout.reliance_dialpad_chooser, null);
        dialpad = (Dialpad) view.findViewById(R.id.dialer_dialpad);
        dialpad.setOnlyDigits(true);
        dialpad.setSounds(true);
        dialpad.hideAddContact();

        view.findViewById(R.id.dialpad_call).setOnClickListener(new DialpadCallListener(this));
        return view;
    }

    final void callUri(SipUri uri) {
        SipCallManager callManager = VippieApplication.getSipManager().getCallManager();
        try {
            callManager.makeCall(getActivity(), uri, false);
        } catch (SipCallManagerException e) {
            Logger.error(e);
        }
    }
}

/*
 * Shows a dialpad in a dialog with the add-contact and backspace keys hidden. Key presses go to
 * DialpadListener, which sends each pressed key as a DTMF tone when the host activity is a
 * CallActivity.
 */
package com.pellavik.voip.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pellavik.voip.R;
import com.pellavik.voip.dialer.widget.Dialpad;

public class DialpadDialogFragment extends DialogFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStyle(STYLE_NORMAL, R.style.DialogTheme);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.reliance_dialog_dialpad, container);

        Dialpad dialpad = (Dialpad) view.findViewById(R.id.dialpad);
        dialpad.hideAddContact();
        dialpad.hideBackspace();
        dialpad.setListener(new DialpadListener(this));

        return view;
    }

}

/*
 * Resets the verification screen when the user chooses to re-enter the code. It logs an analytics
 * event, clears all four digit fields and disables the send button until a code is typed again.
 */
package com.pellavik.voip.reliance.registration;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.pellavik.voip.util.Analytics;

class ReEnterClickListener implements View.OnClickListener
{
    final EditText digit1;
    final EditText digit2;
    final EditText digit3;
    final EditText digit4;
    final RegistrationVerifyFragment fragment;
    final Button sendButton;

    ReEnterClickListener(RegistrationVerifyFragment fragment, EditText digit1, EditText digit2, EditText digit3, EditText digit4, Button sendButton)
    {
        this.fragment = fragment;
        this.digit1 = digit1;
        this.digit2 = digit2;
        this.digit3 = digit3;
        this.digit4 = digit4;
        this.sendButton = sendButton;
    }

    @Override
    public void onClick(View view)
    {
        Analytics.logEvent("New User", "Screen;Re-enter;;;;;;;;;");
        // Erase any previously entered code
        digit1.setText("");
        digit1.requestFocus();
        digit2.setText("");
        digit3.setText("");
        digit4.setText("");
        // This must come after the fields are cleared. Clearing the fourth field fires its
        // last-digit watcher, which enables the button again.
        sendButton.setEnabled(false);
    }
}

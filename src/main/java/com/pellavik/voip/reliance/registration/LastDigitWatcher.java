/*
 * Handles the last digit field, where no further field can take focus. Any change to its text
 * enables the send button and hides the soft keyboard. Clearing the field also fires it.
 */
package com.pellavik.voip.reliance.registration;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

class LastDigitWatcher implements TextWatcher
{
    final Button sendButton;
    final EditText digitField;
    final RegistrationVerifyFragment fragment;

    LastDigitWatcher(RegistrationVerifyFragment fragment, Button sendButton, EditText digitField)
    {
        this.fragment = fragment;
        this.sendButton = sendButton;
        this.digitField = digitField;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {

    }

    @Override
    public void afterTextChanged(Editable editable)
    {
        sendButton.setEnabled(true);
        // getActivity() must return an activity here, so the fragment has to be attached whenever
        // this field's text changes.
        InputMethodManager imm = (InputMethodManager) fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The field's window token identifies the window whose keyboard is hidden; flags of 0
        // request no special hide behaviour.
        imm.hideSoftInputFromWindow(digitField.getWindowToken(), 0);
    }
}

/*
 * Moves keyboard focus along the row of digit fields: whenever a field's text changes, the next
 * field in the chain takes focus.
 */
package com.pellavik.voip.reliance.registration;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

class DigitFocusWatcher implements TextWatcher
{
    private final EditText nextField;
    final RegistrationVerifyFragment fragment;

    DigitFocusWatcher(RegistrationVerifyFragment fragment, EditText nextField)
    {
        this.fragment = fragment;
        this.nextField = nextField;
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
        // Runs after any edit, including clearing the field with setText(""), so erasing a digit
        // also sends focus forward.
        nextField.requestFocus();
    }
}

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
    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3)
    {
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3)
    {

    }

    @Override
    public void afterTextChanged(Editable editable)
    {
        nextField.requestFocus();
    }
}

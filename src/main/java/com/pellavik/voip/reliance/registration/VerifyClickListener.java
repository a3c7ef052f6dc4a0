/*
 * Submits the typed code: joins the four digit fields in order, stores the result on the fragment
 * and hands it to submitCode, which starts the verification request.
 */
package com.pellavik.voip.reliance.registration;

import android.view.View;
import android.widget.EditText;

class VerifyClickListener implements View.OnClickListener
{
    final EditText digit1;
    final EditText digit2;
    final EditText digit3;
    final EditText digit4;
    final RegistrationVerifyFragment fragment;

    VerifyClickListener(RegistrationVerifyFragment fragment, EditText digit1, EditText digit2, EditText digit3, EditText digit4)
    {
        this.fragment = fragment;
        this.digit1 = digit1;
        this.digit2 = digit2;
        this.digit3 = digit3;
        this.digit4 = digit4;
    }

    @Override
    public void onClick(View view)
    {

        // Length is not checked, and empty fields add nothing, so "1", "", "3", "4" gives "134".
        fragment.code = digit1.getText().toString() + digit2.getText().toString() + digit3.getText().toString() + digit4.getText().toString();
        fragment.submitCode(fragment.code);
    }
}

/*
 * On a proceed click, runs the fragment's format checks and acts only if they pass: it disables
 * the button against repeat taps, stores and shows a please-wait dialog for RegistrationTask to
 * dismiss, and starts submission. A failed check changes nothing here, and the toast comes from
 * validateInput.
 */
package com.pellavik.voip.reliance.registration;

import android.view.View;

import com.pellavik.voip.R;
import com.pellavik.voip.dialog.ProgressDialogFragment;

/**
 * Click listener for the proceed button of the credential box.
 *
 */
class ProceedClickListener implements View.OnClickListener
{
    final CredentialFragment owner;

    ProceedClickListener(CredentialFragment owner)
    {
        this.owner = owner;
    }

    @Override
    public void onClick(View v)
    {
    	if (owner.validateInput()) {
            owner.proceedButton.setClickable(false);
            owner.progressDialog = ProgressDialogFragment.newInstance(owner.getActivity().getString(
                    R.string.please_wait));
            owner.progressDialog.show(owner.getActivity().getSupportFragmentManager(), "progress_dialog");

            owner.submitRegistration();
    	}
    }
}

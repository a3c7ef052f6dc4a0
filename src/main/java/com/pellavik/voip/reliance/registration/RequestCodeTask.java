/*
 * Asks the server to send a new verification code for an account through ActivationTask, passing
 * an empty code and country. Only failures are acted on: the user sees the server's error text or
 * a generic login error.
 */
package com.pellavik.voip.reliance.registration;

import com.pellavik.voip.R;
import com.pellavik.voip.http.HttpResult;
import com.pellavik.voip.http.ResultCode;
import com.pellavik.voip.reliance.tasks.ActivationTask;

class RequestCodeTask extends ActivationTask
{
    final RegistrationVerifyFragment fragment;

    public RequestCodeTask(RegistrationVerifyFragment fragment, String accountId)
    {
        super(accountId, "", "", true, fragment.getActivity(), true);
        this.fragment = fragment;
    }

    @Override
    public void handleResult(HttpResult result)
    {
        if (!ResultCode.OK.equals(result.getStatus()))
        {
            // Show the error to the user
            if (response.getErrorMessage() != null)
                fragment.showInfoDialog(R.string.regstate_error_title, response.getErrorMessage());
            else
                fragment.showInfoDialog(R.string.login_error_title, fragment.getString(R.string.login_error_message));
        }
    }
}

/*
 * Sends the account id, typed code and origin country to the server through ActivationTask and
 * acts on the reply. On success it flags the registration activity to open the main screen on
 * resume, shows any welcome message, saves the account settings and logs success. On failure it
 * logs the failure and shows an error dialog.
 */
package com.pellavik.voip.reliance.registration;

import com.pellavik.voip.R;
import com.pellavik.voip.http.HttpResult;
import com.pellavik.voip.http.ResultCode;
import com.pellavik.voip.reliance.tasks.ActivationTask;
import com.pellavik.voip.util.Analytics;

class VerifyTask extends ActivationTask
{
    final RegistrationVerifyFragment fragment;

    public VerifyTask(RegistrationVerifyFragment fragment, String accountId, String code, String originCountry)
    {
        super(accountId, code, originCountry, true, fragment.getActivity());
        this.fragment = fragment;
    }

    @Override
    public void handleResult(HttpResult result)
    {
        if (ResultCode.OK.equals(result.getStatus()))
        {
            // A static flag on RegistrationActivity, set only after a successful verification.
            RegistrationActivity.launchMainOnResume = true;

            // If we need to show NAF info after registration, show dialog
            String naf = response.getWelcomeMessage();
            // Only a non-empty welcome message is shown, under the registration title.
            if (!naf.equals(""))
            {
                fragment.showInfoDialog(R.string.registration, naf);
            }

            // The whole response is passed on, so the stored balance, country, support and access
            // numbers all come from this reply.
            fragment.saveAccountSettings(response);
            Analytics.logEvent("New User", "Enter;Success;;;;;;;;;");
        } else
        {
            Analytics.logEvent("New User", "Enter;Failure;;;;;;;;;");
            // Show the error to the user
            if (response.getErrorMessage() != null)
                fragment.showInfoDialog(R.string.regstate_error_title, response.getErrorMessage());
            else
                fragment.showInfoDialog(R.string.login_error_title, fragment.getString(R.string.login_error_message));
        }
    }
}

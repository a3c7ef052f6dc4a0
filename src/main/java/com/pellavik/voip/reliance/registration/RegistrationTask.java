/*
 * Sends the registration request through the HTTP task base class under the action name
 * Registration, and the reply is parsed into a RegisterResponse. handleResult dismisses the
 * fragment's progress dialog and re-enables proceed. On an OK status, it copies the selected
 * country name, its dial code and the typed phone number into RegistrationVerifyFragment's static
 * fields and moves to step 3. On any other status, it shows the server's error message, or a
 * generic login error when there is none.
 */
package com.pellavik.voip.reliance.registration;

import com.pellavik.voip.R;
import com.pellavik.voip.http.ApiRequest;
import com.pellavik.voip.http.HttpRequestTask;
import com.pellavik.voip.http.HttpResult;
import com.pellavik.voip.http.ResultCode;
import com.pellavik.voip.reliance.http.ServiceHttpAction;
import com.pellavik.voip.reliance.request.RegistrationRequest;
import com.pellavik.voip.reliance.response.RegisterResponse;

class RegistrationTask extends HttpRequestTask
{

    private final RegistrationRequest request;

    final CredentialFragment owner;

    private RegisterResponse response = new RegisterResponse();

    public RegistrationTask(CredentialFragment owner, RegistrationRequest request)
    {
        super(false, owner.getActivity());
        this.owner = owner;
        this.request = request;
        this.owner.proceedButton.setClickable(true);
    }

    @Override
    public ApiRequest createRequest()
    {
        ServiceHttpAction action = new ServiceHttpAction("Registration", response);
        action.setData(request);
        return action;
    }

    @Override
    public void handleResult(HttpResult result)
    {
        if (owner.progressDialog != null)
        {
            owner.progressDialog.dismiss();
        }
        owner.proceedButton.setClickable(true);
        if (ResultCode.OK.equals(result.getStatus()))
        {
            CountryItem country = (CountryItem) owner.countrySpinner.getSelectedItem();
            RegistrationVerifyFragment.countryName = country.name;
            // The first character is dropped, so a code of +61 is stored as 61.
            RegistrationVerifyFragment.countryCode = country.code.substring(1);
            RegistrationVerifyFragment.phoneNumber = owner.phoneEdit.getText().toString();
            owner.callback.showStep(3);
            
        }
        else
        {

            // This is the same response object given to the action in createRequest, so any server
            // error message is read from it here.
            if (response.getErrorMessage() != null)
            {
                owner.showInfoDialog(R.string.regstate_error_title, response.getErrorMessage());
            }
            else
            {
                owner.showInfoDialog(R.string.login_error_title, owner.getString(R.string.login_error_message));
            }
        }

    }
}

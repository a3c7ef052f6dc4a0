/*
 * Looks up cities and states for a country and zip code on the server and lets the user pick one.
 * createRequest builds a GetAddress call with an AddressRequest payload and hands it lookupResult.
 * handleResult then reads lookupResult. If it has a city list, the result is shown in a list
 * dialog aimed at the credential fragment. Otherwise a not-found message or the reply's error
 * message is shown.
 */
package com.pellavik.voip.reliance.registration;

import com.pellavik.voip.R;
import com.pellavik.voip.VippieApplication;
import com.pellavik.voip.dialog.ListDialogFragment;
import com.pellavik.voip.http.ApiRequest;
import com.pellavik.voip.http.HttpRequestTask;
import com.pellavik.voip.http.HttpResult;
import com.pellavik.voip.http.ResultCode;
import com.pellavik.voip.reliance.http.ServiceHttpAction;
import com.pellavik.voip.reliance.request.AddressRequest;
import com.pellavik.voip.reliance.response.CityStateResponse;

class ZipCodeLookupTask extends HttpRequestTask
{
    private final String country;
    private final String zipCode;
    /**
     * Created up front and handed to the request in createRequest, so handleResult always has an
     * object to read.
     */
    private CityStateResponse lookupResult = new CityStateResponse();
    final CredentialFragment fragment;

    public ZipCodeLookupTask(CredentialFragment fragment, String country, String zipCode)
    {
        super(true, fragment.getActivity());
        this.fragment = fragment;
        this.country = country;
        this.zipCode = zipCode;
    }

    @Override
    public ApiRequest createRequest()
    {
        // "GetAddress" names the server action, and the same lookupResult instance is passed so
        // handleResult can read it later.
        ServiceHttpAction request = new ServiceHttpAction("GetAddress", lookupResult);
        request.setData(new AddressRequest(country, zipCode));
        return request;
    }

    @Override
    public void handleResult(HttpResult result)
    {
        if (ResultCode.OK.equals(result.getStatus()))
        {
            // A successful status alone does not mean a match; the city list must also be present.
            if (lookupResult.getCityStates() != null)
            {
                ListDialogFragment list = ListDialogFragment.newInstance(lookupResult.getCityStates());
                // The credential fragment becomes the dialog's target under request code 1.
                list.setTargetFragment(this.fragment, 1);
                list.show(fragment.getActivity().getSupportFragmentManager(), "list_dialog");
            } else
            {
                // A successful reply with no city list is reported as zip code not found.
                VippieApplication.showMessage(R.string.registration_zip_code_not_found);
            }
        } else
            VippieApplication.showMessage(lookupResult.getErrorMessage());
    }
}

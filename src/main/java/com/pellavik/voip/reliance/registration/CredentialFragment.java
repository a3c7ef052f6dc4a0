/*
 * Drives the registration form. It presets the country spinner from the SIM country, shows the
 * zip, state and city fields only for the +1 and +61 prefixes, and checks and submits what the
 * user typed. A proceed click runs validateInput, then submitRegistration checks the required
 * fields, builds a RegistrationRequest and starts a RegistrationTask. The task reports back
 * through the package-visible fields progressDialog, proceedButton, countrySpinner, phoneEdit and
 * callback. The advertising ID is fetched on a thread started in onCreate and is used only if it
 * has arrived before the request is built.
 */
package com.pellavik.voip.reliance.registration;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.pellavik.voip.R;
import com.pellavik.voip.VippieApplication;
import com.pellavik.voip.dialog.InfoDialogFragment;
import com.pellavik.voip.dialog.ProgressDialogFragment;
import com.pellavik.voip.reliance.request.RegistrationRequest;
import com.pellavik.voip.util.Analytics;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Fragment representing first step in Registration process. Box for user to fill in
 * credentials.
 *
 */
public class CredentialFragment extends Fragment
{

    EditText zipEdit;

    Spinner countrySpinner;

    EditText prefixEdit;

    EditText phoneEdit;

    /**
     * Set in onAttach from the host activity; RegistrationTask calls showStep(3) on it after a
     * successful request.
     */
    RegistrationStepListener callback;

    /**
     * Stays null until the background lookup succeeds, and stays null if the lookup failed.
     */
    AdvertisingIdClient.Info adInfo;

    /**
     * Created and shown by ProceedClickListener before submission, and dismissed by
     * RegistrationTask when the result arrives.
     */
    ProgressDialogFragment progressDialog = null;

    /**
     * Zip and city are required only when the prefix is +1 or +61; phone, first name, last name
     * and email are always required.
     */
    private List requiredFields;

    private EditText firstNameEdit;
    private EditText lastNameEdit;
    private EditText emailEdit;
    private EditText addressEdit;
    private EditText stateEdit;
    private EditText cityEdit;

    /**
     * Made unclickable while a request is running, and clickable again on resume, when required
     * fields are missing, and when the task reports its result.
     */
    View proceedButton;

    private TextView stateLabel;

    private TextView cityLabel;

    private View zipFindButton;

    private View zipLabel;

    /*
     * (non-Javadoc)
     * @see android.support.v4.app.Fragment#onCreateView(android.view.LayoutInflater, android.view.ViewGroup, android.os.Bundle)
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        // Panning instead of resizing keeps the form layout fixed when the keyboard opens, and the
        // keyboard starts hidden.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        
        View v = inflater.inflate(R.layout.reliance_registration_credential, container, false);
        initViews(v);

        return v;
    }

    /*
     * (non-Javadoc)
     * @see android.support.v4.app.Fragment#onResume()
     */
    @Override
    public void onResume()
    {
        super.onResume();

        proceedButton.setClickable(true);
    }

    /*
     * (non-Javadoc)
     * @see android.support.v4.app.Fragment#onCreate(android.os.Bundle)
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The lookup runs off the main thread because the advertising ID client must not be called
        // on it; the task stores its result in adInfo.
        new Thread(new AdvertisingIdTask(this)).start();
    }

    /*
     * (non-Javadoc)
     * @see android.support.v4.app.Fragment#onAttach(android.app.Activity)
     */
    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        try
        {
            // The host must implement RegistrationStepListener; any other activity fails at attach
            // time with a ClassCastException that names it.
            this.callback = (RegistrationStepListener) activity;
        }
        catch (ClassCastException e)
        {
            throw new ClassCastException((activity.toString() + " must implement IActivityCallback"));
        }
    }

    private void initViews(View root)
    {

        requiredFields = new ArrayList();

        proceedButton = root.findViewById(R.id.reg_proceed);
        proceedButton.setOnClickListener(new ProceedClickListener(this));

        TelephonyManager telephonyManager = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);

        prefixEdit = (EditText) root.findViewById(R.id.reg_prefix_phone_edit);
        countrySpinner = (Spinner) root.findViewById(R.id.reg_country_spiner);
        // The spinner is preset from the SIM's country code, which CountryAdapter converts to a
        // dial code.
        CountryAdapter adapter = new CountryAdapter(getActivity(), telephonyManager.getSimCountryIso());
        countrySpinner.setAdapter(adapter);
        OnItemSelectedListener countryListener = new CountrySelectedListener(this, adapter);
        countrySpinner.setOnItemSelectedListener(countryListener);

        phoneEdit = (EditText) root.findViewById(R.id.reg_phone_edit);
        telephonyManager.getLine1Number();
        
        firstNameEdit = (EditText) root.findViewById(R.id.reg_first_name_edit);
        lastNameEdit = (EditText) root.findViewById(R.id.reg_last_name_edit);
        emailEdit = (EditText) root.findViewById(R.id.reg_email_edit);
        addressEdit = (EditText) root.findViewById(R.id.reg_address_edit);
        
        
        //Hide/show field state, city and zip code
        int visibility = isUsOrAustraliaPrefix() ? View.VISIBLE : View.GONE;
        zipEdit = (EditText) root.findViewById(R.id.reg_zip_edit);
        zipFindButton = root.findViewById(R.id.reg_zip_find);
        zipFindButton.setOnClickListener(new ZipLookupClickListener(this));
        zipLabel = root.findViewById(R.id.reg_zip_txt);
        stateEdit = (EditText) root.findViewById(R.id.reg_state_edit);
        stateLabel = (TextView) root.findViewById(R.id.reg_state_txt);
        cityEdit = (EditText) root.findViewById(R.id.reg_city_edit);
        cityLabel = (TextView) root.findViewById(R.id.reg_city_txt);       
        // This first call uses whatever text the prefix field holds right after inflation;
        // CountrySelectedListener sets visibility again on each selection.
        setLocationFieldsVisibility(visibility);

        // The state field is never added here, so it is not required even for +1 or +61.
        requiredFields.add(phoneEdit);
        requiredFields.add(firstNameEdit);
        requiredFields.add(lastNameEdit);
        requiredFields.add(emailEdit);
        requiredFields.add(zipEdit);
        requiredFields.add(cityEdit);
    }

    void setLocationFieldsVisibility(int visibility)
    {
        zipEdit.setVisibility(visibility);
        stateEdit.setVisibility(visibility);
        stateLabel.setVisibility(visibility);
        cityEdit.setVisibility(visibility);
        cityLabel.setVisibility(visibility);
        zipFindButton.setVisibility(visibility);
        zipLabel.setVisibility(visibility);
    }
    
    /**
     * Matches only the exact texts +1 and +61, so a prefix with extra spaces or without the plus
     * sign counts as neither.
     */
    private boolean isUsOrAustraliaPrefix() 
    {
        String prefix = prefixEdit.getText().toString();
        return prefix.equals("+1") || prefix.equals("+61");
    }

    /**
     * Runs only after validateInput has passed. If fields are missing, it re-enables proceed and
     * shows a toast so the user can fix them and try again.
     */
    protected void submitRegistration()
    {
        // Check that the required fields are filled
        if (allFieldsFilled())
        {
            RegistrationRequest req = buildRegistrationRequest();
            RegistrationTask executor = new RegistrationTask(this, req);

            executor.execute();

        }
        else
        {
        	proceedButton.setClickable(true);
            VippieApplication.showToast(R.string.registration_validation_missing_text, new Object[0]);
        }
    }

    /**
     * Checks the phone number, first name, last name and email in that order and stops at the
     * first failure with a toast for it; it returns true only if all four pass.
     */
    final boolean validateInput()
    {
        boolean isSuccess = false;
        String phoneNumber = phoneEdit.getText().toString();
        String firstName = firstNameEdit.getText().toString();
        String lastName = lastNameEdit.getText().toString();
        String email = emailEdit.getText().toString();

        // The phone number must be 7 to 12 digits without a leading zero. For example, 9876543210
        // passes, while 0987654321 and 12345 fail, and an empty value fails the digit match.
        Log.d("TEST", "Checking for invalid characters");

        // Check phone number length
        if ((phoneNumber.startsWith("0") || !phoneNumber.matches("\\d+") || phoneNumber.length() < 7
                || phoneNumber.length() > 12))
        {
            Toast.makeText(getActivity(), "Please check phone number", Toast.LENGTH_LONG).show();
        }
        else
        {
            // Check for characters other than letters, spaces, hyphens and apostrophes, and numeric in first name and last name
            Pattern nonAlphabetPattern = Pattern.compile("[^\\p{L} '-]+");
            Pattern numericPattern = Pattern.compile("\\d+");

            // A name fails on any digit or on any character other than a letter, space, apostrophe
            // or hyphen, so Anne-Marie passes and J0hn fails. An empty name passes here and is
            // caught later by allFieldsFilled.
            Matcher firstNameMatcher = nonAlphabetPattern.matcher(firstName);
            Matcher firstNameMatcherNumber = numericPattern.matcher(firstName);

            if (firstNameMatcher.find() || firstNameMatcherNumber.find())
            {
                Toast.makeText(getActivity(), "Please check your name", Toast.LENGTH_LONG).show();
            }
            else
            {
                Matcher lastNameMatcher = nonAlphabetPattern.matcher(lastName);
                Matcher lastNameMatcherNumber = numericPattern.matcher(lastName);

                if (lastNameMatcher.find() || lastNameMatcherNumber.find())
                {
                    Toast.makeText(getActivity(), "Please check your name", Toast.LENGTH_LONG).show();
                }
                else
                {
                    // The address needs a local part, an @, one or more domain labels and a final
                    // dot followed by at least two letters, so a bare host name without a dot
                    // ending fails.
                    if(!email.matches("[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@" + "[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*" + "(\\.[A-Za-z]{2,})"))
                    {
                        // Check for email address in proper format
                        Toast.makeText(getActivity(), "Please check your email", Toast.LENGTH_LONG).show();
                    }
                    else
                    {
                        isSuccess = true;
                    }
                }
            }
        }

        return isSuccess;

    }

    /**
     * Check if all fields are not empty.
     * 
     * @return true if all requited fields are non empty
     */
    private boolean allFieldsFilled()
    {
        // An empty field counts as missing unless it is zip, state or city and the prefix is
        // neither +1 nor +61. For example, with +44 an empty zip is allowed. Every field is
        // checked instead of stopping at the first gap.
        boolean allFilled = true;

        for (EditText edit : (List<EditText>) requiredFields)
        {
            if (edit.getText().toString().isEmpty()
                    && !(
                    		(edit.equals(zipEdit) || edit.equals(stateEdit) || edit.equals(cityEdit))
                            && !isUsOrAustraliaPrefix()
                            )
                )
                allFilled = false;
            
        }
        return allFilled;
    }

    private RegistrationRequest buildRegistrationRequest()
    {
    	boolean usOrAustralia = isUsOrAustraliaPrefix();
        // Stays empty when the advertising ID lookup has not finished or has failed.
        String amazonAdvId = "";
        if (adInfo != null)
        {
            amazonAdvId = adInfo.getId();
        }
        RegistrationRequest result = new RegistrationRequest(amazonAdvId);

        CountryItem country = (CountryItem) countrySpinner.getSelectedItem();
        result.setOriginCountry(country.name);
        // The user ID is the prefix minus its first character followed by the phone, so +61 and
        // 412345678 give 61412345678. An empty prefix makes substring(1) throw
        // StringIndexOutOfBoundsException.
        result.setUserId((prefixEdit.getText().toString().substring(1) + phoneEdit.getText().toString()));
        result.setFirstName(firstNameEdit.getText().toString());
        result.setLastName(lastNameEdit.getText().toString());
        result.setEmail(emailEdit.getText().toString());
        result.setAddress("NA");

        //Send information about US locations (City/State/Zip) to server only for
        //US & Australian locations.
        result.setCity(usOrAustralia ? cityEdit.getText().toString() : "");
        // For any prefix other than +1 or +61, city, zip and state are sent as empty strings even
        // if the hidden fields still hold text.
        result.setZipCode(usOrAustralia ? zipEdit.getText().toString() : "");
        result.setState(usOrAustralia ? stateEdit.getText().toString() : "");
        
        // The event joins the country, user ID, names, email and zip text with semicolons and ends
        // with empty slots.
        Analytics.logEvent("New User", "Proceed;"
                + country.name
                + ";"
                + prefixEdit.getText().toString().substring(1) + phoneEdit.getText().toString() + ";"
                + firstNameEdit.getText().toString() + ";"
                + lastNameEdit.getText().toString() + ";"
                + emailEdit.getText().toString() + ";"
                + zipEdit.getText().toString() + ";"
                + ";"
                + ";"
                + ";");

        return result;
    }

    final void showInfoDialog(int titleStringRes, String message)
    {
        // No dialog is shown once the activity is finishing, so none gets attached to a closing
        // activity.
        if (!getActivity().isFinishing())
        {
            InfoDialogFragment.newInstance(getString(titleStringRes), message).show(
                    getActivity().getSupportFragmentManager(), "info_dialog");
        }
    }


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 1 with RESULT_OK expects the intent action to hold two comma-separated
		// parts, state first and then city; for example, TX,Austin sets state TX and city Austin.
		// An action with fewer than two parts throws.
		switch(requestCode) {
			case 1:
				if(resultCode == Activity.RESULT_OK){
					String[] cityState = data.getAction().split(",");
					cityEdit.setText(cityState[1]);
					stateEdit.setText(cityState[0]);
				}
				break;
		}
	}
    
    

}

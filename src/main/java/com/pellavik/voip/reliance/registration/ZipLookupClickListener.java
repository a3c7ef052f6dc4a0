/*
 * Starts a zip code lookup for the selected country using the trimmed zip text, or shows an
 * empty-zip toast instead. Because the text is trimmed, input made only of spaces counts as empty
 * and no lookup starts.
 */
package com.pellavik.voip.reliance.registration;

import android.view.View;

import com.pellavik.voip.R;
import com.pellavik.voip.VippieApplication;

/**
 * ZIp Lookup Click Listener 
 *
 */
class ZipLookupClickListener implements View.OnClickListener
{
    final CredentialFragment owner;

    ZipLookupClickListener(CredentialFragment owner)
    {
        this.owner = owner;
    }

    @Override
    public void onClick(View v)
    {
    	String code = owner.zipEdit.getText().toString().trim();
    	if(!"".equals(code)){
    		CountryItem country = (CountryItem) owner.countrySpinner.getSelectedItem();
    		new ZipCodeLookupTask(owner, country.name, code).execute();
    	} else {
    		VippieApplication.showToast(R.string.registration_empty_zip_code, new Object[0]);
    	}
    }
}

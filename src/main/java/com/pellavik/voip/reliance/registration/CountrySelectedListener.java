/*
 * Reacts to a country chosen in the spinner by writing its dial code into the fragment's prefix
 * field and showing the zip, state and city fields for +1 and +61, hiding them for any other code.
 * CredentialFragment later reads that prefix text for the required-field exemption and for the
 * user ID, so the visible fields and the submitted data stay in step.
 */
package com.pellavik.voip.reliance.registration;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;

class CountrySelectedListener implements OnItemSelectedListener
{
    final CredentialFragment owner;
    final CountryAdapter adapter;

    CountrySelectedListener(CredentialFragment owner, CountryAdapter adapter)
    {
        this.owner = owner;
        this.adapter = adapter;
    }

    @Override
    public void onItemSelected(AdapterView parent, View view, int position, long id)
    {
        CountryItem country = (CountryItem) adapter.getItem(position);
        owner.prefixEdit.setText(country.code);
        //Show zip, city and state fields when country is US or Australia.
        if(country.code.equals("+1") || country.code.equals("+61"))
        {
            owner.setLocationFieldsVisibility(View.VISIBLE);
        } 
        else 
        {
            owner.setLocationFieldsVisibility(View.GONE);
        }

    }

    @Override
    public void onNothingSelected(AdapterView parent)
    {
    }
}

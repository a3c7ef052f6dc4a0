/*
 * Parser callback that splits the ToCountry text on '|' through the owner's splitList and stores
 * the array as toCountries.
 */
package com.pellavik.voip.reliance.response;

import android.sax.EndTextElementListener;

class SetCallToCountriesListener implements EndTextElementListener
{
        final CallRatesResponse owner;

        SetCallToCountriesListener(CallRatesResponse owner)
        {
                this.owner = owner;
        }

        @Override
        public void end(String body)
        {
                owner.toCountries = owner.splitList(body);
        }
}

/*
 * Parser callback for the call-rates reply that stores the FromCountry element's text unchanged in
 * its owner's fromCountry field.
 */
package com.pellavik.voip.reliance.response;

import android.sax.EndTextElementListener;

class SetCallFromCountryListener implements EndTextElementListener
{
        final CallRatesResponse owner;

        SetCallFromCountryListener(CallRatesResponse owner)
        {
                this.owner = owner;
        }

        @Override
        public void end(String body)
        {
                owner.fromCountry = body;
        }
}

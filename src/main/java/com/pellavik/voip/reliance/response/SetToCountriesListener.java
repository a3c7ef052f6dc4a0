/*
 * Parser callback that splits the RAF credit ToCountry text on '|' with the owner's splitList and
 * stores the result as toCountries.
 */
package com.pellavik.voip.reliance.response;

import android.sax.EndTextElementListener;

class SetToCountriesListener implements EndTextElementListener
{
        final RafCreditResponse owner;

        SetToCountriesListener(RafCreditResponse owner)
        {
                this.owner = owner;
        }

        @Override
        public void end(String body)
        {
                owner.toCountries = owner.splitList(body);
        }
}

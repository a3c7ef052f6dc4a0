/*
 * Parser callback that stores the RAF credit reply's FromCountry text unchanged in the owner's
 * fromCountry field.
 */
package com.pellavik.voip.reliance.response;

import android.sax.EndTextElementListener;

class SetFromCountryListener implements EndTextElementListener
{
        final RafCreditResponse owner;

        SetFromCountryListener(RafCreditResponse owner)
        {
                this.owner = owner;
        }

        @Override
        public void end(String body)
        {
                owner.fromCountry = body;
        }
}

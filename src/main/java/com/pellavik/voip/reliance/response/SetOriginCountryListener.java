/*
 * Parser callback that copies the RAF credit reply's origin_country text, untrimmed, into the
 * owner's originCountry field.
 */
package com.pellavik.voip.reliance.response;

import android.sax.EndTextElementListener;

class SetOriginCountryListener implements EndTextElementListener
{
        final RafCreditResponse owner;

        SetOriginCountryListener(RafCreditResponse owner)
        {
                this.owner = owner;
        }

        @Override
        public void end(String body)
        {
                owner.originCountry = body;
        }
}

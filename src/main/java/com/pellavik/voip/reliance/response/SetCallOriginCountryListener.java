/*
 * Parser callback that copies the origin_country element text, untrimmed, into the owning
 * call-rates response's originCountry field.
 */
package com.pellavik.voip.reliance.response;

import android.sax.EndTextElementListener;

class SetCallOriginCountryListener implements EndTextElementListener
{
        final CallRatesResponse owner;

        SetCallOriginCountryListener(CallRatesResponse owner)
        {
                this.owner = owner;
        }

        @Override
        public void end(String body)
        {
                owner.originCountry = body;
        }
}

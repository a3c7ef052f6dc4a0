/*
 * Parser callback that splits the Callrates text on '|' with the owner's splitList and stores the
 * resulting array as callRates.
 */
package com.pellavik.voip.reliance.response;

import android.sax.EndTextElementListener;

class SetCallRatesListener implements EndTextElementListener
{
        final CallRatesResponse owner;

        SetCallRatesListener(CallRatesResponse owner)
        {
                this.owner = owner;
        }

        @Override
        public void end(String body)
        {
                owner.callRates = owner.splitList(body);
        }
}

/*
 * Parser callback that stores the call-rates reply's user_defined1 element text unchanged in the
 * owner's userDefined1 field.
 */
package com.pellavik.voip.reliance.response;

import android.sax.EndTextElementListener;

class SetCallUserDefined1Listener implements EndTextElementListener
{
        final CallRatesResponse owner;

        SetCallUserDefined1Listener(CallRatesResponse owner)
        {
                this.owner = owner;
        }

        @Override
        public void end(String body)
        {
        	owner.userDefined1 = body;
        }
}

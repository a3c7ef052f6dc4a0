/*
 * Parser callback that stores the RAF credit reply's user_defined1 text unchanged in the owner's
 * userDefined1 field.
 */
package com.pellavik.voip.reliance.response;

import android.sax.EndTextElementListener;

class SetUserDefined1Listener implements EndTextElementListener
{
        final RafCreditResponse owner;

        SetUserDefined1Listener(RafCreditResponse owner)
        {
                this.owner = owner;
        }

        @Override
        public void end(String body)
        {
        	owner.userDefined1 = body;
        }
}

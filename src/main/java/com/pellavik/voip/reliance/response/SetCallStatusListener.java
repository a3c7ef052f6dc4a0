/*
 * Parser callback that reads the Status text with Integer.parseInt into the owner's status, which
 * getErrorCode returns; "0" gives 0.
 */
package com.pellavik.voip.reliance.response;

import android.sax.EndTextElementListener;

class SetCallStatusListener implements EndTextElementListener
{
        final CallRatesResponse owner;

        SetCallStatusListener(CallRatesResponse owner)
        {
                this.owner = owner;
        }

        @Override
        public void end(String body)
        {
                this.owner.status = Integer.parseInt(body);
        }
}

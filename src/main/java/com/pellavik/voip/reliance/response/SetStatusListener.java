/*
 * Parser callback that reads the RAF credit Status text with Integer.parseInt into the owner's
 * status, which getErrorCode returns.
 */
package com.pellavik.voip.reliance.response;

import android.sax.EndTextElementListener;

class SetStatusListener implements EndTextElementListener
{
        final RafCreditResponse owner;

        SetStatusListener(RafCreditResponse owner)
        {
                this.owner = owner;
        }

        @Override
        public void end(String body)
        {
                this.owner.status = Integer.parseInt(body);
        }
}

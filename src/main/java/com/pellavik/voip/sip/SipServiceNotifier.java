/*
 * Runs prepare and refresh on the first state change after each start, then passes every state
 * change to the superclass. Stop clears the flag so the next start prepares again.
 */
package com.pellavik.voip.sip;

import com.jalvatra.sip.SipEngine;
import com.jalvatra.sip.SipState;
import com.jalvatra.sip.SipStateModule;
import com.jalvatra.util.Logger;

public class SipServiceNotifier extends SipStateModule {

    private boolean started;

    @Override
    protected void start( SipEngine call ) {
        super.start( call );
    }

    @Override
    protected void stop() {
        started = false;
        super.stop();
    }

    @Override
    protected void onStateChanged( SipState state ) {

        if ( !started ) {
            
            // Separate try blocks keep a failing prepare from skipping refresh.
            try {
                prepare();
            } catch ( Exception e ) {
                Logger.logException( e );
            }

            try {
                refresh();
            } catch ( Exception e ) {
                Logger.logException( e );
            }

        }

        started = true;
        super.onStateChanged( state );

    }

}

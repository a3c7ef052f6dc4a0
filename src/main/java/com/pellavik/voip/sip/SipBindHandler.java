/*
 * Binds the SIP service when a message arrives. If binding throws IllegalStateException, the
 * action string carried in the message object is handled directly instead.
 */
package com.pellavik.voip.sip;

import android.os.Handler;
import android.os.Message;

import com.jalvatra.util.Logger;

class SipBindHandler extends Handler {

    final SipManager manager;

    SipBindHandler( SipManager manager ) {
        this.manager = manager;
    }

    @Override
    public void handleMessage( Message msg ) {

        super.handleMessage( msg );
        try {
            manager.bindSipService();
        } catch ( IllegalStateException e ) {
            Logger.warn( "SipManager bind interrupted: " + e );
            String action = (String) msg.obj;
            manager.handleAction( action );
        } catch ( Exception e ) {
            // Other failures are only logged, and the message's action is not handled.
            Logger.error( "SipManager bind error: " + e );
        }

    }

}

/*
 * Ties the message-waiting module's lifecycle to a broadcast receiver: start registers it for the
 * action string, and stop unregisters it.
 */
package com.pellavik.voip.sip;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

import com.jalvatra.sip.MwiModule;
import com.jalvatra.sip.SipEngine;

public class MwiSubscriber extends MwiModule {

    Context context;

    protected MwiSubscriber( Context context ) {
        this.context = context;
    }

    @Override
    protected void start( SipEngine call ) {
        super.start( call );
        context.registerReceiver( receiver, new IntentFilter( "com.pellavik.voip.MWI" ) );
    }

    @Override
    protected void stop() {

        super.stop();
        // Exceptions are swallowed, so stop does no harm when the receiver was never registered, a
        // case where unregisterReceiver throws IllegalArgumentException.
        try {
            context.unregisterReceiver( receiver );
        } catch ( Exception e ) {
        }
    }

    private BroadcastReceiver receiver = new MwiReceiver( this );
}

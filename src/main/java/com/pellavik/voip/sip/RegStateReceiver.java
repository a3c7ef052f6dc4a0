/*
 * Passes the registration state code and its description from each broadcast to the manager.
 */
package com.pellavik.voip.sip;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class RegStateReceiver extends BroadcastReceiver {

    final SipManager manager;

    RegStateReceiver( SipManager manager ) {
        this.manager = manager;
    }

    @Override
    public void onReceive( Context ctx, Intent intent ) {

        // A missing code reads as 0, and an intent with no extras at all throws
        // NullPointerException here.
        int regstate = intent.getExtras().getInt( "EXTRA_REGSTATE" );
        String regStateDescription = intent.getExtras().getString( "EXTRA_REGSTATE_INFO" );

        manager.updateRegistrationState( regstate, regStateDescription );

    }

}

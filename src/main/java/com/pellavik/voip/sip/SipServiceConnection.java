/*
 * Receives the bind callbacks for the SIP service and hands them to the manager.
 */
package com.pellavik.voip.sip;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.pellavik.voip.service.SipServiceStub;
import com.jalvatra.util.Logger;

class SipServiceConnection implements ServiceConnection {

    final SipManager manager;

    SipServiceConnection( SipManager mr ) {
        this.manager = mr;
    }

    @Override
    public void onServiceDisconnected( ComponentName className ) {

        Logger.warn( "ISipService: Disconnected" );
        manager.handleServiceDisconnected();

    }

    @Override
    public void onServiceConnected( ComponentName className, IBinder boundService ) {

        Logger.info( "ISipService: Connected" );
        // The interface is stored in the static field before initialization, and queued actions
        // are processed only after initService has run.
        SipManager.boundService = SipServiceStub.asInterface( boundService );

        manager.initService();
        manager.processPendingActions();

    }

}

/*
 * Listens to the call manager and keeps the latest call list and active call. Each update is
 * posted to a handler, so state changes and the overridable hooks run on this object's handler
 * thread in arrival order.
 */
package com.pellavik.voip.sip;

import android.os.Handler;

import com.pellavik.voip.VippieApplication;
import com.jalvatra.sip.ISipCall;
import com.jalvatra.sip.SipCallManagerException;
import com.jalvatra.sip.SipCallManager;
import com.jalvatra.sip.SipCallsListener;

import java.util.List;

public class SipCallsManagerStateHolder extends SipCallsListener {

    ISipCall activeCall;
    List calls;
    /**
     * A no-argument Handler binds to the Looper of the constructing thread, so this object must be
     * built on a thread that has one.
     */
    private Handler handler = new Handler();
    boolean hasReceivedCalls = false;
    final Object lock = new Object();

    @Override
    public void onCalls( List calls, ISipCall activeCall ) {
        handler.post( new CallsUpdateRunnable( this, activeCall, calls ) );
    }

    protected void onFirstCalls( List calls, ISipCall activeCall ) {
    }

    protected void onCallsChanged( List calls, ISipCall activeCall ) {
    }

    public void setListening( boolean listening ) {

        SipCallManager m = VippieApplication.getSipManager().getCallManager();
        if ( listening ) {
            m.addListener( this );
        } else {
            m.removeListener( this );
        }

    }

    public void requestCalls() throws SipCallManagerException {
        VippieApplication.getSipManager().getCallManager().requestCalls( this );
    }
}

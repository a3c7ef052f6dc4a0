/*
 * Applies one call-list update to the state holder. It stores the list and active call first so
 * the hooks see them, runs the first-call hook and wakes lock waiters only on the first update,
 * and runs the change hook every time.
 */
package com.pellavik.voip.sip;

import com.jalvatra.sip.ISipCall;
import com.jalvatra.util.Logger;

import java.util.List;

class CallsUpdateRunnable implements Runnable {

    final SipCallsManagerStateHolder holder;
    final ISipCall call;
    final List calls;

    CallsUpdateRunnable( SipCallsManagerStateHolder holder, ISipCall call, List calls ) {

        this.holder = holder;
        this.call = call;
        this.calls = calls;

    }

    @Override
    public void run() {

        Logger.debug( String.format( "SipCallsManagerStateHolder.onCalls active:%s calls:%s", call, calls ) );
        holder.calls = calls;
        holder.activeCall = call;

        if( !holder.hasReceivedCalls ) {

            holder.hasReceivedCalls = true;
            holder.onFirstCalls( calls, call );

            synchronized( holder.lock ) {
                holder.lock.notifyAll();
            }

        }

        holder.onCallsChanged( calls, call );
    }

}

/*
 * Forwards the body text of each received broadcast to the subscriber's message handler; the body
 * is null when the intent lacks that extra.
 */
package com.pellavik.voip.sip;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class MwiReceiver extends BroadcastReceiver {

    final MwiSubscriber subscriber;

    MwiReceiver( MwiSubscriber subscriber ) {
        super();
        this.subscriber = subscriber;
    }

    @Override
    public void onReceive( Context context, Intent intent ) {

        String message = intent.getStringExtra( "EXTRA_MESSAGE_BODY" );
        subscriber.onMwiMessage( message );

    }

}

/*
 * Routes presence broadcasts to the PresenceManager that created it, passing SIP_PRESENCE intents
 * to handlePresenceIntent and SIP_PRESENCE_NOTIFY intents to handleNotifyIntent. Any other action
 * is ignored.
 */
package com.pellavik.voip.presence;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jalvatra.util.Logger;

class PresenceReceiver extends BroadcastReceiver
{
    final PresenceManager presenceManager;
    
    PresenceReceiver(PresenceManager manager)
    {
        presenceManager = manager;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        String action = intent.getAction();
                
        // The two checks are separate ifs, but an intent carries one action, so at most one
        // handler runs.
        if("com.pellavik.voip.SIP_PRESENCE".equals(action))
        {
        	Logger.debug("RlmiPresenceManager: handling receivedPresence");
            presenceManager.handlePresenceIntent(intent);
        }
        
        if("com.pellavik.voip.SIP_PRESENCE_NOTIFY".equals(action))
        {
        	Logger.debug("RlmiPresenceManager: handling receivedNotify");
            presenceManager.handleNotifyIntent(intent);
        }
    }
}

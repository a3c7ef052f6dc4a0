/*
 * Main-thread handler through which the presence manager is told of a 200 contacts response when
 * message 1 arrives; other message codes are dropped.
 */
package com.pellavik.voip.presence;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class PresenceHandler extends Handler
{
    final PresenceManager manager;

    PresenceHandler(PresenceManager manager)
    {
        // Main looper, so handling runs on the UI thread.
        super(Looper.getMainLooper());
        this.manager = manager;
    }

    @Override
    public void handleMessage(Message msg)
    {
        switch (msg.what)
        {
            case 1: // registered (200): subscribe to the own list and publish the current status
                manager.handleContactsResponse(200);
                break;
        }
    }
}

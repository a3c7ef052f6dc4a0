package com.pellavik.voip.service.xmpp.facebook;

import com.pellavik.voip.service.xmpp.core.ListenerBroadcaster;

class PresencePostListener extends FacebookRequestListener {

    final ListenerBroadcaster callback;
	final FacebookPresenceTask task2;

    PresencePostListener(FacebookPresenceTask task, ListenerBroadcaster callback) {
        super(task);
        task2 = task;
        this.callback = callback;
    }

    @Override
    public void onComplete(String response, Object state) {
        callback.onStatusChanged(task2.getAccount(), task2.presence, task2.status);
    }
}

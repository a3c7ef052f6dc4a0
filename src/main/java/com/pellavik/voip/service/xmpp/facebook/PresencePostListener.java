/*
 * After a successful post, reports the task's presence and status to the broadcaster captured when
 * the listener was created.
 */
package com.pellavik.voip.service.xmpp.facebook;

import com.pellavik.voip.service.xmpp.core.ListenerBroadcaster;

class PresencePostListener extends FacebookRequestListener {

    final ListenerBroadcaster callback;

    PresencePostListener(FacebookPresenceTask task, ListenerBroadcaster callback) {
        super(task);
        this.callback = callback;
    }

    @Override
    public void onComplete(String response, Object state) {
        // The response body is ignored, and completion alone counts as success.
        callback.onStatusChanged(task.getAccount(), task.presence, task.status);
    }
}

/*
 * Tracks whether the message-waiting subscription is active, so that repeated subscribe or
 * unsubscribe calls run the start or stop hook only on a real change. Received bodies are only
 * logged.
 */
package com.jalvatra.sip;

import com.jalvatra.util.Logger;

/**
 * Message-waiting indication of the registered account.
 */
public abstract class MwiModule {

    private boolean subscribed;

    protected void start(SipEngine engine) {
    }

    protected void stop() {
    }

    public synchronized void subscribe(ISipManager manager) {
        if (!subscribed) {
            // The flag is set before start runs, so a second subscribe made from inside start
            // returns without starting again.
            subscribed = true;
            start(manager);
        }
    }

    public synchronized void unsubscribe() {
        if (subscribed) {
            subscribed = false;
            stop();
        }
    }

    public void onMwiMessage(String body) {
        Logger.info("MWI: " + body);
    }
}

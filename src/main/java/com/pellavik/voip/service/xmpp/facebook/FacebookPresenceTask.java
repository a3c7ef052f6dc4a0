/*
 * A presence command that publishes the status text as a post to the user's feed through the
 * Facebook SDK, not as an XMPP stanza. Each run builds an SDK client from the account's token and
 * expiry. An empty status reports onStatusChanged at once, while a non-empty one is posted
 * asynchronously and reported by PresencePostListener after the request completes.
 */
package com.pellavik.voip.service.xmpp.facebook;

import android.os.Bundle;

import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.Facebook;
import com.pellavik.voip.service.xmpp.Account;
import com.pellavik.voip.service.xmpp.command.PresenceCommand;
import com.pellavik.voip.service.xmpp.connection.XmppSession;
import com.pellavik.voip.service.xmpp.core.ListenerBroadcaster;
import com.pellavik.voip.util.AndroidVersion;
import com.jalvatra.util.Logger;

public class FacebookPresenceTask extends PresenceCommand {

    public FacebookPresenceTask(Account account, int presence, String status) {
        super(account, presence, status);
    }

    @Override
    public void execute(XmppSession session, ListenerBroadcaster callback) {
        Logger.log(String.format("Facebook connection - sending presence: %d status: %s", presence, status));
        Facebook facebook = new Facebook(AndroidVersion.getAppId());
        facebook.setAccessExpires(getAccount().getAccessExpires());
        facebook.setAccessToken(getAccount().getAccessToken());

        // With an invalid token nothing is posted and no listener event fires; only a warning is
        // logged.
        if(facebook.isSessionValid()){
            // A null or "" status skips the network call, yet listeners still receive the same
            // presence and status.
            if (status == null || status.equals("")) {
                callback.onStatusChanged(getAccount(), presence, status);
            }
            else {
                AsyncFacebookRunner fb = new AsyncFacebookRunner(facebook);
                Bundle params = new Bundle();
                params.putString("message", status);
                // Posts the status as the "message" parameter to me/feed with POST and a null
                // state object. The broadcaster travels with the listener so that the change is
                // reported on completion.
                fb.request("me/feed", params, "POST", new PresencePostListener(this, callback), null);
            }
        }
        else {
            Logger.warn("Seems that session token has expited!");
        }

    }

    @Override
    public String toString() {
    	return String.format("Presence: %d Status: %s", presence, status);
    }
}

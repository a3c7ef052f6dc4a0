/*
 * The shared request listener for posting presence. Each failure callback only logs its message at
 * error level, so a failed post raises no listener event and no retry. Subclasses supply
 * onComplete and can read the stored task.
 */
package com.pellavik.voip.service.xmpp.facebook;

import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.FacebookError;
import com.jalvatra.util.Logger;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

abstract class FacebookRequestListener implements AsyncFacebookRunner.RequestListener {

    final FacebookPresenceTask task;

    FacebookRequestListener(FacebookPresenceTask task) {
        this.task = task;
    }

    @Override
    public void onFacebookError(FacebookError e, Object state) {
        Logger.error("Facebook Error:" + e.getMessage());
    }

    @Override
    public void onFileNotFoundException(FileNotFoundException e, Object state) {
        Logger.error("Resource not found:" + e.getMessage());
    }

    @Override
    public void onIOException(IOException e, Object state) {
        Logger.error("Network Error:" + e.getMessage());
    }

    @Override
    public void onMalformedURLException(MalformedURLException e, Object state) {
        Logger.error("Invalid URL:" + e.getMessage());
    }
}

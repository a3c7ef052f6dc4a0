/*
 * Starts the SIP service from a broadcast without checking the intent's action. It goes ahead only
 * when auto start is enabled in settings, the app is configured and registration is allowed; it
 * then records a boot start and launches the service, and any failed check just logs and returns.
 */
package com.pellavik.voip.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pellavik.voip.VippieApplication;
import com.jalvatra.util.Logger;

public class ServiceAutoStarter extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, final Intent intent) {
        Logger.info("ServiceAutoStarter.onReceive()");
        if (!VippieApplication.getSettings().isAutoStartEnabled() || !VippieApplication.isConfigured() || !VippieApplication.canRegister()) {
            Logger.info("ServiceAutoStarter - Service service start skipped");
            return;
        }
        Logger.info("Register triggered after phone boot");
        VippieApplication.setStartedOnBoot(true);
        VippieApplication.startSipService();
    }

}

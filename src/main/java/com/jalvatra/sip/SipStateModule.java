/*
 * Engine module that refreshes the registration notification on every state change and clears all
 * app notifications when cancelled.
 */
package com.jalvatra.sip;

import com.pellavik.voip.VippieApplication;
import com.pellavik.voip.util.NotificationHelper;

/**
 * Shows the registration state in the status bar.
 */
public abstract class SipStateModule extends EngineModule implements NotifierControl {

    protected void onStateChanged(SipState state) {
        // The state argument is not passed on; refresh shows the registration notification afresh.
        refresh();
    }

    protected void prepare() {
    }

    protected void refresh() {
        NotificationHelper.showRegisterNotification(VippieApplication.getAppContext());
    }

    @Override
    public void cancel() {
        NotificationHelper.clearAllNotifications(VippieApplication.getAppContext());
    }
}

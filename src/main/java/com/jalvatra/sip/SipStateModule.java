package com.jalvatra.sip;

import com.pellavik.voip.VippieApplication;
import com.pellavik.voip.util.NotificationHelper;

/**
 * Shows the registration state in the status bar.
 */
public abstract class SipStateModule implements NotifierControl {

    private final SipCallListener listener = new SipStateListener(this);
    private ISipManager manager;

    public void attach(ISipManager manager) {
        this.manager = manager;
        manager.addListener(listener);
    }

    public void detach() {
        if (manager != null) {
            manager.removeListener(listener);
            manager = null;
        }
        stop();
    }

    protected void start(SipCall call) {
    }

    protected void stop() {
    }

    protected void onStateChanged(SipState state) {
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

/*
 * Handler bound to the given looper, so each request runs on that looper's thread in the order the
 * messages were sent.
 */
package com.pellavik.voip.service;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Runs the SIP service's INIT (1), DEINIT (2) and FINISH (3) requests on the service thread.
 */
class ServiceHandler extends Handler {

    final SipService service;

    ServiceHandler(SipService service, Looper looper) {
        super(looper);
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                service.init();
                break;
            case 2:
                service.deinit();
                // Each DEINIT message releases the core and then, in the same step, calls
                // scheduleFinish.
                service.scheduleFinish();
                break;
            case 3:
                service.stopSelf();
                break;
            default:
                // Unknown codes fall through to Handler's default handleMessage, which does
                // nothing.
                super.handleMessage(msg);
                break;
        }
    }
}

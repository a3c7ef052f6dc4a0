package com.pellavik.voip.reliance.calling;

import com.pellavik.voip.VippieApplication;
import com.jalvatra.sip.ISipCall;

class CallStartTask implements Runnable {
    final CallActivity activity;
    final ISipCall call;

    CallStartTask(CallActivity activity, ISipCall call) {
        this.activity = activity;
        this.call = call;
    }

    @Override
    public void run() {
        if (!activity.isFinishing()) {
            VippieApplication.getSipEngine().getCallNotifier().cancel();
            activity.showVideoOfferDialog(this.call);
        }
    }
}

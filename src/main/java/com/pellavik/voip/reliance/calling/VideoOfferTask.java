/*
 * Runs only while the call activity is not finishing; it then stops the call notifier and shows
 * the video offer dialog for its call.
 */
package com.pellavik.voip.reliance.calling;

import com.pellavik.voip.VippieApplication;
import com.jalvatra.sip.ISipCall;

class VideoOfferTask implements Runnable {
    final CallActivity activity;
    final ISipCall call;

    VideoOfferTask(CallActivity activity, ISipCall call) {
        this.activity = activity;
        this.call = call;
    }

    @Override
    public void run() {
        if (!activity.isFinishing()) {
            VippieApplication.getSipManager().getCallNotifier().cancel();
            activity.showVideoOfferDialog(this.call);
        }
    }
}

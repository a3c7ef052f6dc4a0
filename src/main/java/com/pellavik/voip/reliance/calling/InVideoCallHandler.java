/*
 * Hides the video screen's controls when a HIDE_CONTROLS message arrives, unless the host activity
 * is finishing; other message codes are ignored.
 */
package com.pellavik.voip.reliance.calling;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class InVideoCallHandler extends Handler {
    static final int HIDE_CONTROLS = 1;

    /**
     * Delay in milliseconds before the controls hide; it is passed to sendEmptyMessageDelayed.
     */
    static final int HIDE_CONTROLS_OFFSET = 7000;

    final InVideoCallFragment fragment;

    InVideoCallHandler(final InVideoCallFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        if (!fragment.getActivity().isFinishing()) {
            switch (msg.what) {
                case HIDE_CONTROLS:
                    fragment.setControlsVisibility(View.GONE);
                    break;
            }
        }
    }
}

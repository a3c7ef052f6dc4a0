/*
 * Applies text updates to a progress dialog: MESSAGE_SET_TEXT copies the owner's message into its
 * text view, and any other code is ignored.
 */
package com.pellavik.voip.dialog;

import android.os.Handler;
import android.os.Message;

class ProgressHandler extends Handler {

    final ProgressDialogFragment owner;

    ProgressHandler(ProgressDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case ProgressDialogFragment.MESSAGE_SET_TEXT: {
                owner.messageView.setText(owner.message);

                break;
            }
        }
    }

}

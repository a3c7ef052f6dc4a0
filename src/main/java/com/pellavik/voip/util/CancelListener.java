/*
 * Forwards cancellation of the log progress dialog to the reporter that owns it, so that reporter
 * can stop a running collection task.
 */
package com.pellavik.voip.util;

import android.content.DialogInterface;

class CancelListener implements DialogInterface.OnCancelListener {

    final LogProgressDialog owner;

    CancelListener(LogProgressDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        owner.owner.cancelCollect();
    }
}

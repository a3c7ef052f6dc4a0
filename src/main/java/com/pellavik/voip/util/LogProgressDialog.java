/*
 * Supplies one lazily built, cancelable, indeterminate progress dialog for log collection.
 * Cancelling it asks the owning reporter to stop the collection task. dismiss does nothing when
 * the dialog was never created, and it only logs a failed dismissal.
 */
package com.pellavik.voip.util;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.pellavik.voip.R;
import com.jalvatra.util.Logger;

class LogProgressDialog implements DialogProvider {

    private ProgressDialog progressDialog;
    final LogReporter owner;

    LogProgressDialog(LogReporter owner) {

        this.owner = owner;
    }

    @Override
    public DialogInterface.OnDismissListener getOnDismissListener() {
        return null;
    }

    @Override
    public Dialog createDialog(Context parent) {
        // The dialog is built once and then reused, so contexts passed on later calls are ignored.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(parent);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage(parent.getString(R.string.log_progres_message));
            progressDialog.setCancelable(true);
            progressDialog.setOnCancelListener(new CancelListener(this));
        }

        return progressDialog;
    }

    public void dismiss() {
        if (progressDialog != null) {
            // Exceptions from dismiss are logged instead of thrown, so callers such as
            // onPostExecute need no handling.
            try {
                progressDialog.dismiss();
            }
            catch (Exception e) {
                Logger.error("Dismissing log progress dialog failed");
            }
        }
    }
}

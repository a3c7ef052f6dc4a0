/*
 * Handles OK by notifying the host activity if it listens, then always dismisses the dialog.
 */
package com.pellavik.voip.dialog;

import android.view.View;

class InfoDialogOkListener implements View.OnClickListener {

    final InfoDialogFragment dialog;

    InfoDialogOkListener(InfoDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog.listener != null) {
            dialog.listener.onConfirm();
        }
        dialog.dismiss();
    }
}

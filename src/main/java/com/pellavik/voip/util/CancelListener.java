package com.pellavik.voip.util;

import android.content.DialogInterface;

class CancelListener implements DialogInterface.OnCancelListener {

    final LogProgressDialog owner;

    CancelListener(LogProgressDialog dialogHelper) {
        this.owner = dialogHelper;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        owner.owner.cancelCollect();
    }
}

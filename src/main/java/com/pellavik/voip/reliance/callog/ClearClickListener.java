/*
 * Click handler for the call-log Clear button. It empties the history store obtained from
 * VippieApplication.
 */
package com.pellavik.voip.reliance.callog;

import android.view.View;

import com.pellavik.voip.VippieApplication;

class ClearClickListener implements View.OnClickListener {
    final CallLogActivity activity;

    ClearClickListener(CallLogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        VippieApplication.getHistoryStore().clear();
    }
}

/*
 * Reports a No tap with the dialog's flag to the host activity, which must implement
 * YesNoListener, then dismisses.
 */
package com.pellavik.voip.dialog;

import android.view.View;

class NoClickListener implements View.OnClickListener {
    final YesNoDialogFragment owner;

    NoClickListener(YesNoDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        ((YesNoListener) owner.getActivity()).onNo(owner.flag);
        owner.dismiss();
    }

}

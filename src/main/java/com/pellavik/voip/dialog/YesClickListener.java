/*
 * Reports a Yes tap with the dialog's flag to the host activity, which must implement
 * YesNoListener, then dismisses.
 */
package com.pellavik.voip.dialog;

import android.view.View;

class YesClickListener implements View.OnClickListener {
    final YesNoDialogFragment owner;

    YesClickListener(YesNoDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        ((YesNoListener) owner.getActivity()).onYes(owner.flag);
        owner.dismiss();
    }
}

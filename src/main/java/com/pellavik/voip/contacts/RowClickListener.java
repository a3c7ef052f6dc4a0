/*
 * Forwards a tap on a contact row or one of its buttons to that item's controller, with the action
 * from setupButton, or 0 for the row itself.
 */
package com.pellavik.voip.contacts;

import android.view.View;

class RowClickListener implements View.OnClickListener {

    final ContactRowItem item;
    private int action;

    RowClickListener(ContactRowItem item) {
        this.item = item;
    }

    public void setAction(int action) {
        this.action = action;
    }

    @Override
    public void onClick(View v) {
        item.controller.onItemTappedAt(item, action);
    }

}

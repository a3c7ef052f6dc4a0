package com.pellavik.voip.contacts;

import android.view.View;

class RowClickListener implements View.OnClickListener {

    final ContactRowItem item;
    private int position;

    RowClickListener(ContactRowItem item) {
        this.item = item;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        item.controller.onItemTappedAt(item, position);
    }

}

/*
 * Opens the contacts chooser; the picked contact comes back through
 * DialpadFragment.onActivityResult.
 */
package com.pellavik.voip.reliance.sliding.dialpad;

import android.view.View;

class ContactsPickerListener implements View.OnClickListener {
    final DialpadFragment fragment;

    ContactsPickerListener(DialpadFragment f) {
        this.fragment = f;
    }

    @Override
    public void onClick(View view) {
        fragment.openContactsChooser();
    }
}

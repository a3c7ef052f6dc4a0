/*
 * Flips the given checkbox on every click, so that a tap on the agreement text works like a tap on
 * the box; the activity reference is only stored.
 */
package com.pellavik.voip.reliance.registration;

import android.view.View;
import android.widget.CheckBox;

class CheckBoxToggleListener implements View.OnClickListener {
    final InformationActivity activity;
    final CheckBox checkBox;
    CheckBoxToggleListener(InformationActivity activity, CheckBox checkBox) {
        this.activity = activity;
        this.checkBox = checkBox;
    }
    @Override
    public void onClick(View v)
    {
        checkBox.setChecked(!checkBox.isChecked());
    }
}

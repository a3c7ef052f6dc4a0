/*
 * Handles the continue button on the terms screen: it logs the checkbox state to analytics and
 * finishes the activity whether or not the box is checked, and records acceptance only when it is
 * checked.
 */
package com.pellavik.voip.reliance.registration;

import android.view.View;
import android.widget.CheckBox;

import com.pellavik.voip.VippieApplication;
import com.pellavik.voip.settings.AppSettings;
import com.pellavik.voip.util.Analytics;

class ContinueClickListener implements View.OnClickListener {
    final InformationActivity activity;
    final CheckBox checkBox;
    ContinueClickListener(InformationActivity activity,CheckBox checkBox)
    {
        this.activity = activity;
        this.checkBox = checkBox;
    }
    @Override
    public void onClick(View v)
    {
        if (checkBox.isChecked()) {
            AppSettings settings = VippieApplication.getInstance().getSettings();
            // Acceptance is only ever set to true here, so an unchecked box leaves any earlier
            // saved value as it was.
            settings.getSetting("settings_key_terms_accepted").setValue(true);
            settings.save();
        }
        Analytics.logEvent("Splash", "Continue;" + checkBox.isChecked() + ";;;;;;;;;");
        activity.finish();
    }
}

/*
 * Hosts the profile fragment under the my-profile title, reports screen tracking to analytics on
 * each resume and starts an analytics session when destroyed.
 */
package com.pellavik.voip.reliance.myprofile;

import android.support.v4.app.Fragment;

import com.pellavik.voip.R;
import com.pellavik.voip.reliance.RelianceBaseActivity;
import com.pellavik.voip.util.Analytics;

public class MyProfileActivity extends RelianceBaseActivity {

    @Override
    protected int getTitleRes() {
        return R.string.settings_my_profile;
    }

    @Override
    protected Fragment createFragment() {
        return new ProfileFragment();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Analytics.startActivityTracking(this);
    }

    @Override
    protected void onDestroy() {
        // The analytics call comes before the base class teardown.
        Analytics.startSession();
        super.onDestroy();
    }
}

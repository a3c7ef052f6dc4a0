/*
 * Hosts the report-an-issue screen in the shared base activity. It supplies the title and the
 * fragment, and records analytics on resume and on destroy.
 */
package com.pellavik.voip.reliance.report;

import android.support.v4.app.Fragment;

import com.pellavik.voip.R;
import com.pellavik.voip.reliance.RelianceBaseActivity;
import com.pellavik.voip.util.Analytics;

public class ReportIssueActivity extends RelianceBaseActivity
{

    @Override
    protected int getTitleRes()
    {
        return R.string.help_report_an_issue;
    }

    @Override
    protected Fragment createFragment()
    {
        return new ReportIssueFragment();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Analytics.startActivityTracking(this);
    }

    @Override
    protected void onDestroy() {
        // The analytics call runs before super.onDestroy, while the activity is still in place.
        Analytics.startSession();
        super.onDestroy();
    }
}

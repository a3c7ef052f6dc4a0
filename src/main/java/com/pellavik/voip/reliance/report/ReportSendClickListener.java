/*
 * Sends an issue report through LogReporter when the send button is tapped, as long as the body is
 * not blank. It also logs the chosen issue type to analytics.
 */
package com.pellavik.voip.reliance.report;

import android.util.Log;
import android.view.View;

import com.pellavik.voip.VippieApplication;
import com.pellavik.voip.util.Analytics;
import com.pellavik.voip.util.LogReporter;

class ReportSendClickListener implements View.OnClickListener
{
    final ReportIssueFragment fragment;

    ReportSendClickListener(ReportIssueFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view)
    {
        // A body made only of whitespace sends nothing and shows no message.
        if (!"".equals(fragment.bodyField.getText().toString().trim()))
        {
            // The subject joins a fixed tag, the user name and the selected issue: user "15550100"
            // and issue "Calls" give "[MA]:15550100:Calls". The body is sent untrimmed.
            new LogReporter(fragment.getActivity()).sendReport("[MA]:" + VippieApplication.getSettings().getUserName() + ":" + (String) fragment.issueSpinner.getSelectedItem(), fragment.bodyField.getText().toString());

            Analytics.logEvent("Help", "Report An Issue;" + fragment.issueSpinner.getSelectedItem() + ";;;;;;;;;");
            Log.d("TEST", "" + fragment.issueSpinner.getSelectedItem());
        }
    }
}

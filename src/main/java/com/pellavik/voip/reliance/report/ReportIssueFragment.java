/*
 * Builds the issue report form. It has a spinner of issue types read from a pipe-separated
 * settings string, a free-text body, and a send button whose listener reads both fields from this
 * fragment.
 */
package com.pellavik.voip.reliance.report;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.pellavik.voip.R;
import com.pellavik.voip.VippieApplication;

public class ReportIssueFragment extends Fragment {

    /**
     * Both fields are package-visible so ReportSendClickListener can read the selection and the
     * body text.
     */
    Spinner issueSpinner;
    EditText bodyField;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        LinearLayout contents = (LinearLayout) inflater.inflate(R.layout.reliance_report_issue, container, false);

        issueSpinner = (Spinner) contents.findViewById(R.id.report_spinner);

        String readIssues = VippieApplication.getSettings().getReportIssues();

        // An empty string leaves the spinner without an adapter, so no issue type can be chosen.
        if (!"".equals(readIssues))
        {

            // split takes a regular expression, hence the escaped pipe. "A|B|C" gives three items,
            // and trailing empty entries are dropped.
            String[] issues = readIssues.split("\\|");

            IssueSpinnerAdapter adapter = new IssueSpinnerAdapter(this, getActivity(), R.layout.reliance_spinner_row, issues);
            issueSpinner.setAdapter(adapter);
        }

        bodyField = (EditText) contents.findViewById(R.id.report_body);
        Button send = (Button) contents.findViewById(R.id.report_send);
        send.setOnClickListener(new ReportSendClickListener(this));
        return contents;
    }

}

/*
 * Renders each issue label in the report spinner as a plain black TextView, reusing the recycled
 * view when the spinner supplies one.
 */
package com.pellavik.voip.reliance.report;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

class IssueSpinnerAdapter extends ArrayAdapter
{
    final ReportIssueFragment fragment;

    IssueSpinnerAdapter(ReportIssueFragment fragment, Context context, int resource, String[] issues)
    {
        super(context, resource, issues);
        this.fragment = fragment;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        TextView v;
        if (convertView == null)
        {
            // This view is built in code with the fragment's activity as context. Only the
            // dropdown rows use the layout resource passed to the constructor.
            v = new TextView(fragment.getActivity());
        } else
        {
            // The cast assumes any recycled view is one this method created earlier.
            v = (TextView) convertView;
        }
        v.setText((String) getItem(position));
        v.setTextColor(Color.BLACK);

        return v;
    }
}

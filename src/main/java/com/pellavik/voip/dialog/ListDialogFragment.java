/*
 * Shows a list of strings in a dialog and returns the tapped one to its target fragment through
 * ListItemClickListener. The strings come from the arguments, or from saved state after
 * recreation, and are saved again so the list survives. Callers must set a target fragment before
 * showing it, since the click handler delivers to it.
 */
package com.pellavik.voip.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.pellavik.voip.R;

public class ListDialogFragment extends DialogFragment {

    private String[] items;

    public static ListDialogFragment newInstance(String[] items) {
        ListDialogFragment fragment = new ListDialogFragment();

        Bundle args = new Bundle();
        args.putStringArray("list", items);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStyle(STYLE_NORMAL, R.style.DialogTheme);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            items = savedInstanceState.getStringArray("list");
        } else if (getArguments() != null) {
            items = getArguments().getStringArray("list");
        }

        View view = inflater.inflate(R.layout.reliance_dialog_list, container);

        ListView list = (ListView) view.findViewById(R.id.list);
        // Each string becomes one reliance_list_row; the adapter is shared with the click listener
        // so it can map a position back to its text.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), R.layout.reliance_list_row, items);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new ListItemClickListener(this, adapter));

        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putStringArray("list", items);
    }

}

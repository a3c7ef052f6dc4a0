/*
 * Builds a one-button message dialog whose title and message travel as fragment arguments and are
 * saved again on state save, so a recreated dialog shows the same text. The hosting activity is
 * taken as InfoDialogListener in onAttach, and InfoDialogOkListener calls it and then dismisses
 * the dialog.
 */
package com.pellavik.voip.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pellavik.voip.R;
import com.jalvatra.util.Logger;

/**
 * A simple dialog that shows the user a message and allows them to click an OK button to dismiss.
 * Notifies the hosting activity, if it listens, when OK is clicked.
 */
public class InfoDialogFragment extends DialogFragment {

    // parameters
    private String title;
    private String message;

    /**
     * Package-private so InfoDialogOkListener can read it; null when the activity does not
     * implement InfoDialogListener.
     */
    InfoDialogListener listener;

    /**
     * The values must go through this factory, since onCreateView reads them back from the
     * arguments.
     */
    public static InfoDialogFragment newInstance(String title, String message) {
        InfoDialogFragment fragment = new InfoDialogFragment();

        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("message", message);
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
        // Back presses and outside taps cannot close the dialog, so OK is the user's only way out.
        setCancelable(false);

        // Saved state wins over arguments; both use the keys title and message.
        if (savedInstanceState != null) {
            title = savedInstanceState.getString("title");
            message = savedInstanceState.getString("message");
        } else if (getArguments() != null) {
            title = getArguments().getString("title");
            message = getArguments().getString("message");
        }

        View view = inflater.inflate(R.layout.reliance_dialog_info, container);

        TextView titleView = (TextView) view.findViewById(R.id.dialog_title);
        titleView.setText(title);

        TextView messageView = (TextView) view.findViewById(R.id.dialog_body);
        messageView.setText(message);

        View okButton = view.findViewById(R.id.dialog_ok);
        okButton.setOnClickListener(new InfoDialogOkListener(this));

        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("title", title);
        outState.putString("message", message);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // An activity that is not a listener only gets the cast failure logged; OK then just
        // dismisses.
        try {
            listener = (InfoDialogListener) activity;
        } catch (ClassCastException ex) {
            Logger.error(ex);
        }
    }
}

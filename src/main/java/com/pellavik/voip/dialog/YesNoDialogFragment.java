/*
 * Keeps the title, message, optional button labels and a flag in the fragment arguments.
 * onCreateView copies them into fields, preferring saved state, and they are written back on state
 * save. The Yes and No buttons get YesClickListener and NoClickListener, which read the flag and
 * call the host activity. The flag is handed back unchanged, so one activity can tell its
 * questions apart.
 */
package com.pellavik.voip.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.pellavik.voip.R;

/**
 * A dialog that shows the user a message with yes and no buttons and reports the choice,
 * together with its flag, to the hosting activity.
 */
public class YesNoDialogFragment extends DialogFragment {

    // parameters
    private String title;
    private String message;
    private String yesText;
    private String noText;
    /**
     * Package-private for the click listeners; null when the two-argument factory was used.
     */
    String flag;

    /**
     * Leaves the custom labels and flag unset, so the layout's button texts stay and the callbacks
     * receive a null flag.
     */
    public static YesNoDialogFragment newInstance(String title, String message) {
        YesNoDialogFragment fragment = new YesNoDialogFragment();

        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("message", message);
        fragment.setArguments(args);

        return fragment;
    }

    public static YesNoDialogFragment newInstance(String title, String message, String yesText, String noText, String flag) {
        YesNoDialogFragment fragment = new YesNoDialogFragment();

        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("message", message);
        args.putString("customYes", yesText);
        args.putString("customNo", noText);
        args.putString("flag", flag);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStyle(STYLE_NORMAL, R.style.DialogTheme);
    }

    /**
     * The dialog stays cancelable, and a cancel calls neither onYes nor onNo.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Saved state wins over arguments; the keys customYes and customNo hold the button labels.
        if (savedInstanceState != null) {
            title = savedInstanceState.getString("title");
            message = savedInstanceState.getString("message");
            noText = savedInstanceState.getString("customNo");
            yesText = savedInstanceState.getString("customYes");
            flag = savedInstanceState.getString("flag");

        } else if (getArguments() != null) {
            title = getArguments().getString("title");
            message = getArguments().getString("message");
            noText = getArguments().getString("customNo");
            yesText = getArguments().getString("customYes");
            flag = getArguments().getString("flag");
        }

        View view = inflater.inflate(R.layout.reliance_dialog_yes_no, container);

        TextView titleView = (TextView) view.findViewById(R.id.dialog_title);
        titleView.setText(title);

        TextView messageView = (TextView) view.findViewById(R.id.dialog_body);
        messageView.setText(message);

        View yesButton = view.findViewById(R.id.dialog_yes);
        // A null label keeps the text from the layout.
        if (yesText != null) {
            ((Button) yesButton).setText(yesText);
        }
        yesButton.setOnClickListener(new YesClickListener(this));

        View noButton = view.findViewById(R.id.dialog_no);
        if (noText != null) {
            ((Button) noButton).setText(noText);
        }
        noButton.setOnClickListener(new NoClickListener(this));

        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("title", title);
        outState.putString("message", message);
        outState.putString("customNo", noText);
        outState.putString("customYes", yesText);
        outState.putString("flag", flag);
    }

}

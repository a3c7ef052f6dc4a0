/*
 * Creates the progress dialog from a message argument, restores it from saved state after
 * recreation, and starts a rotation animation on the image when the view is built. When
 * ProgressHandler gets MESSAGE_SET_TEXT, it copies the message field into the text view, so both
 * fields stay package-private.
 */
package com.pellavik.voip.dialog;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellavik.voip.R;

/**
 * A dialog that shows the user a message next to a rotating progress animation.
 */
public class ProgressDialogFragment extends DialogFragment {

    private View view;
    /**
     * Message code that makes ProgressHandler show the current message.
     */
    public static final int MESSAGE_SET_TEXT = 0x1;

    String message;
    TextView messageView;

    /**
     * Created with the fragment, so it handles messages on the looper of the thread that built the
     * fragment.
     */
    private Handler handler = new ProgressHandler(this);

    public static ProgressDialogFragment newInstance(String message) {
        ProgressDialogFragment fragment = new ProgressDialogFragment();

        Bundle args = new Bundle();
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
        if (savedInstanceState != null) {
            message = savedInstanceState.getString("message");
        } else if (getArguments() != null) {
            message = getArguments().getString("message");
        }

        view = inflater.inflate(R.layout.reliance_progress_dialog, container);

        // The message uses the layout's dialog_title view; messageView is null until this point,
        // so text updates can be shown only after the view exists.
        messageView = (TextView) view.findViewById(R.id.dialog_title);
        messageView.setText(message);

        ImageView image = (ImageView) view.findViewById(R.id.dialog_anim);
        Animation rotateAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.rel_rotate_animation);
        image.startAnimation(rotateAnimation);

        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("message", message);
    }

}

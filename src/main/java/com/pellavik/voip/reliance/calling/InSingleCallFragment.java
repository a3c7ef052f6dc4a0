/*
 * Builds and refreshes the screen for a single ongoing call. onCreateView looks up the views and
 * attaches one listener object per control, each holding a reference back to this fragment. It
 * then fills in state, avatar, name and timer. updateCalls repeats those four refreshes whenever
 * the base class delivers a new call list, but only once the view exists and a call is active. The
 * listeners reach the call manager and audio control through getCallActivity() and act on
 * getActiveCall().
 */
package com.pellavik.voip.reliance.calling;

import android.os.Bundle;
import android.os.SystemClock;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.pellavik.voip.R;
import com.pellavik.voip.widget.AvatarComponent;
import com.jalvatra.sip.CallAudioControl;
import com.jalvatra.sip.ISipCall;
import com.jalvatra.util.Logger;

import java.util.Calendar;
import java.util.List;

public class InSingleCallFragment extends CallFragment {
    private Chronometer callTimer;
    private AvatarComponent avatarView;
    private TextView nameView;
    private TextView numberView;
    private TextView stateView;
    private TextView stateDetailsView;

    @Override
    protected int getLayoutResId() {
        return R.layout.reliance_in_call_single;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class inflates the layout named by getLayoutResId(), and the lookups below
        // depend on that layout containing each of these ids.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        Logger.debug("InSingleCallFragment.onCreateView");

        stateView = (TextView) view.findViewById(R.id.calling_state);
        stateDetailsView = (TextView) view.findViewById(R.id.calling_state_details);
        nameView = (TextView) view.findViewById(R.id.calling_name);
        numberView = (TextView) view.findViewById(R.id.calling_number);
        callTimer = (Chronometer) view.findViewById(R.id.calling_time);
        avatarView = (AvatarComponent) view.findViewById(R.id.calling_avatar_component);
        avatarView.setHideButtonsHandling(true);

        ToggleButton videoButton = (ToggleButton) view.findViewById(R.id.calling_video);
        // Video is offered only when the remote URI is not a phone number; INVISIBLE keeps the
        // button's space in the layout instead of collapsing it.
        videoButton.setVisibility(getActiveCall().getRemoteUri().isPhoneNumber() ? View.INVISIBLE : View.VISIBLE);
        videoButton.setOnClickListener(new VideoToggleListener(this));

        ((ToggleButton) view.findViewById(R.id.calling_speaker)).setOnClickListener(new SpeakerClickListener(this));

        ToggleButton holdButton = (ToggleButton) view.findViewById(R.id.calling_hold);
        holdButton.setEnabled(true);
        holdButton.setOnClickListener(new HoldClickListener(this));

        View muteButton = view.findViewById(R.id.in_call_mute);
        muteButton.setOnClickListener(new MuteClickListener(this, muteButton));

        TextView callSwitch = (TextView) view.findViewById(R.id.in_call_switch);
        callSwitch.setText(R.string.calling_switch);
        // The label is always set, but only phone-number calls get a click handler, so for other
        // calls tapping it does nothing.
        if (getActiveCall().getRemoteUri().isPhoneNumber()) {
            callSwitch.setOnClickListener(new SwitchCallListener(this));
        }

        TextView addCall = (TextView) view.findViewById(R.id.in_call_upper_right);
        addCall.setText(R.string.calling_add_call);
        addCall.setCompoundDrawablesWithIntrinsicBounds(R.drawable.rel_add_call, 0, 0, 0);
        addCall.setOnClickListener(new AddCallListener(this));

        TextView showDialpad = (TextView) view.findViewById(R.id.in_call_dialpad);
        showDialpad.setOnClickListener(new DialpadButtonListener(this));

        Button hangupButton = (Button) view.findViewById(R.id.calling_end_call);
        hangupButton.setOnClickListener(new HangUpListener(this));

        // This is the first fill of the screen; updateCalls runs the same four refreshes again
        // whenever the calls change.
        if (getActiveCall() != null) {
            updateState();
            updateAvatar();
            updateName();
            updateTimer();
        }

        // The call screen starts with the loudspeaker switched off
        CallAudioControl audioControl = getCallActivity().getAudioControl();
        // When the activity has no audio control, the speaker state is left untouched.
        if (audioControl != null && audioControl.isSpeakerOn()) {
            audioControl.setSpeakerOn(false);
        }

        return view;
    }

    @Override
    protected void updateCalls(List calls, ISipCall activeCall) {
        super.updateCalls(calls, activeCall);
        // Call updates can arrive before onCreateView has found the views, so the refresh waits
        // until they exist.
        if (isViewCreated() && getActiveCall() != null) {
            updateState();
            updateAvatar();
            updateName();
            updateTimer();
        }
    }

    private void updateState() {
        // The activity returns two texts for the call: first is the main state line and second is
        // the detail line.
        Pair result = getCallActivity().getCallStatusInfo(getActiveCall());
        stateView.setText((CharSequence) result.first);
        stateDetailsView.setText((CharSequence) result.second);
    }

    private void updateName() {
        // A negative contact id counts as no contact, and the name view is then hidden with GONE;
        // this method never makes it visible again.
        if (getContact() != null && getContact().getContactId() >= 0) {
            nameView.setText(getContact().getName());
        } else {
            nameView.setVisibility(View.GONE);
        }

        // The number line always shows the user part of the remote URI, whether or not a contact
        // was found.
        numberView.setText(getActiveCall().getRemoteUri().getUser());
    }

    private void updateAvatar() {
        if (avatarView != null) {
            avatarView.bindCall(getActiveCall(), null);
        }
    }

    private void updateTimer() {
        if (getActiveCall().isConfirmed()) {
            callTimer.stop();
            // Convert the wall-clock start time to the elapsed-realtime base used by Chronometer
            long systemStartTime = Calendar.getInstance().getTimeInMillis() - SystemClock.elapsedRealtime();
            // The subtraction moves the connect time onto the elapsedRealtime clock. Example: wall
            // clock 1,000,000 and elapsedRealtime 400,000 give systemStartTime 600,000; a connect
            // time of 900,000 gives base 300,000, so the chronometer shows 400,000 - 300,000 =
            // 100,000 ms, which is 1:40.
            long base = getActiveCall().getConnectTime() - systemStartTime;
            callTimer.setBase(base);
            callTimer.start();
            callTimer.setVisibility(View.VISIBLE);
        } else {
            // An unconfirmed call has no running timer, and GONE removes the timer from the
            // layout.
            callTimer.stop();
            callTimer.setVisibility(View.GONE);
        }
    }
}

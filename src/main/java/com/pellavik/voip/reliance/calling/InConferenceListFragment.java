/*
 * Hosts the screen for two or more calls. It has one ListView that switches between a call list
 * adapter and a conference participant adapter, plus mute, speaker, merge, add-call, dialpad and
 * end buttons. onCreateView creates both adapters from the same calls and one shared
 * ConferenceListSwitcher, then wires the button listeners, which reach back into this fragment's
 * package-private fields. updateCalls later pushes new call lists into both adapters and
 * re-evaluates the add and merge buttons, but only once the view exists and an active call is set.
 */
package com.pellavik.voip.reliance.calling;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.pellavik.voip.R;
import com.jalvatra.sip.CallAudioControl;
import com.jalvatra.sip.ISipCall;
import com.jalvatra.sip.SipCallManager;
import com.jalvatra.util.Logger;

import java.util.List;

public class InConferenceListFragment extends CallFragment {
    private TextView switchButton;
    private TextView upperRightButton;
    /**
     * Package-private so ConferenceListSwitcher can swap its adapter; it starts on callAdapter.
     */
    ListView conferenceListView;
    /**
     * Read by MergeCallClickListener and EndConferenceClickListener. It is set in onCreateView, so
     * those listeners depend on the view having been created.
     */
    SipCallManager callService;
    CallListAdapter callAdapter;
    ConferenceListAdapter conferenceAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = super.onCreateView(inflater, container, savedInstanceState);
		Logger.debug("InConferenceListCallFragment.onCreateView");

		callService = getCallActivity().getCallManager();

        conferenceListView = (ListView) root.findViewById(R.id.conference_list);

		ConferenceListSwitcher listener = new ConferenceListSwitcher(this);

		callAdapter = new CallListAdapter(getCallActivity(), getCalls(), listener);
        conferenceAdapter = new ConferenceListAdapter(getCallActivity(), getCalls(), listener);

		// The call list shows first; the conference list is reached through the conference row's
		// info button.
		conferenceListView.setAdapter(callAdapter);

        ToggleButton speakerToggle = (ToggleButton) root.findViewById(R.id.conference_speaker);
        speakerToggle.setOnClickListener(new ConferenceSpeakerClickListener(this));
        setupButtons(root);
        // With an active call, the call list is refreshed once more; the conference adapter keeps
        // the calls it was built with.
        if (getActiveCall() != null) {
            callAdapter.setCalls(getCalls());
        }
        CallAudioControl audioControl = getCallActivity().getAudioControl();
        // Whenever this view is created with the speaker on, the speaker is switched off.
        if (audioControl != null && audioControl.isSpeakerOn()) {
            audioControl.setSpeakerOn(false);
        }

        return root;
	}

    private void setupButtons(View root) {
		View muteButton = root.findViewById(R.id.in_call_mute);
		muteButton.setOnClickListener(new ConferenceMuteClickListener(this, muteButton));

        switchButton = (TextView) root.findViewById(R.id.in_call_switch);
        switchButton.setText(R.string.calling_make_conference);
        switchButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.rel_make_conference, 0, 0, 0);
        switchButton.setOnClickListener(new MergeCallClickListener(this));

        upperRightButton = (TextView) root.findViewById(R.id.in_call_upper_right);
        upperRightButton.setText(R.string.calling_add_call);
        upperRightButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.rel_add_call, 0, 0, 0);
        upperRightButton.setOnClickListener(new AddCallClickListener(this));

        final TextView dialpad = (TextView) root.findViewById(R.id.in_call_dialpad);
		dialpad.setOnClickListener(new DialpadClickListener(this));

        Button endCall = (Button) root.findViewById(R.id.conference_end_call);
        endCall.setOnClickListener(new EndConferenceClickListener(this));
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.reliance_in_call_conference_list;
	}

	@Override
	protected void updateCalls(List calls, ISipCall activeCall) {
		super.updateCalls(calls, activeCall);

        // The adapters and buttons exist only after onCreateView, so earlier updates reach only
        // the base class.
        if (isViewCreated() && getActiveCall() != null) {
			callAdapter.setCalls(calls);
            conferenceAdapter.setCalls(calls);
            updateButtons();
		}
	}

	// enables the add-call and merge buttons depending on the current calls
	private void updateButtons() {
        setButtonEnabled(upperRightButton, callAdapter.canAddCall());
        // Merge is enabled whenever the call list shows more than one row, for example a
        // conference row plus one separate call.
        setButtonEnabled(switchButton, callAdapter.hasMultipleRows());
	}

    private void setButtonEnabled(TextView textView, boolean enable) {
        textView.setEnabled(enable);
        textView.setTextColor(enable ? Color.BLACK : Color.GRAY);
    }
}

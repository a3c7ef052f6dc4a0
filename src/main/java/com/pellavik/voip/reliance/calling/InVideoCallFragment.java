/*
 * Video call screen. After the base class loads the calls, it binds the caller name, call timer,
 * hold, speaker, mute, switch-to-audio, flip-camera, dialpad and end-call controls, each to a
 * listener class that reaches back into this fragment. It turns the speaker on and shows the
 * controls for a fixed time; InVideoCallHandler hides them when its delayed message fires, and a
 * tap on the screen shows them again. On each refresh from CallActivity, once the view exists, it
 * refreshes the video view and the timer.
 */
package com.pellavik.voip.reliance.calling;

import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.pellavik.voip.R;
import com.pellavik.voip.dialer.widget.VideoContent;
import com.jalvatra.sip.CallAudioControl;
import com.jalvatra.sip.ISipCall;
import com.jalvatra.util.Logger;

import java.util.Calendar;
import java.util.List;

public class InVideoCallFragment extends CallFragment {

    /**
     * Delivers the delayed HIDE_CONTROLS message back to this fragment.
     */
    private Handler hideHandler = new InVideoCallHandler(this);

    private Button endCallButton;

    private TextView callerNameView;

    private Chronometer callTimer;

    private ToggleButton speakerButton;

    private ToggleButton holdButton;

    private View callingPanel;

    /**
     * Package-visible so the hold and flip-camera listeners can use it directly.
     */
    VideoContent videoContent;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        // Called first, because it loads the calls and looks up the contact that getContact
        // returns below.
        final View view = super.onCreateView(inflater, container,
                savedInstanceState);
        Logger.debug("InVideoCallFragment.onCreateView");
        videoContent = (VideoContent) view.findViewById(R.id.video_content);
        callerNameView = (TextView) view.findViewById(R.id.video_caller_name);
        callerNameView.setText(getContact().getName());
        callTimer = (Chronometer) view.findViewById(R.id.video_time);
        holdButton = (ToggleButton) view.findViewById(R.id.video_hold);
        holdButton.setOnClickListener(new HoldToggleListener(this));
        speakerButton = (ToggleButton) view.findViewById(R.id.video_speaker);
        speakerButton.setOnClickListener(new SpeakerToggleListener(this));
        callingPanel = view.findViewById(R.id.calling_panel);
        
        final View muteButton = view.findViewById(R.id.in_call_mute);
        muteButton.setOnClickListener(new MuteToggleListener(this, muteButton));

        final TextView switchToAudio = (TextView) view.findViewById(R.id.in_call_switch);
        switchToAudio.setText(R.string.calling_switch_to_audio);
        switchToAudio.setCompoundDrawablesWithIntrinsicBounds(R.drawable.rel_switch_to_audio, 0, 0, 0);
        switchToAudio.setOnClickListener(new SwitchToAudioListener(this));
        
        final TextView flipCamera = (TextView) view.findViewById(R.id.in_call_upper_right);
       flipCamera.setText(R.string.calling_flip_camera);
        flipCamera.setCompoundDrawablesWithIntrinsicBounds(R.drawable.rel_flip_camera, 0, 0, 0);
        flipCamera.setOnClickListener(new FlipCameraListener(this));
        
        final TextView dialpad = (TextView) view.findViewById(R.id.in_call_dialpad);
        dialpad.setOnClickListener(new OpenDialpadListener(this));

        endCallButton = (Button) view.findViewById(R.id.video_end_call);
        endCallButton.setOnClickListener(new EndVideoCallListener(this));

        refreshVideoContent();
        updateCallTimer();
        // Whenever this view is created with the speaker off, the speaker is switched on.
        final CallAudioControl controlManager = getCallActivity()
                .getAudioControl();
        if (controlManager != null) {
            if (!controlManager.isSpeakerOn()) {
                controlManager.setSpeakerOn(true);
            }
        }

        // The controls start visible and hide after the handler's delay.
        showControlsBriefly();
        return view;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A tap on the root view brings the controls back and restarts the hide delay.
        view.setOnClickListener(new ShowControlsListener(this));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops any pending hide so the handler does not act on views of a destroyed layout.
        hideHandler.removeMessages(InVideoCallHandler.HIDE_CONTROLS);
    }


    @Override
    protected int getLayoutResId() {
        return R.layout.reliance_in_video_call;
    }


    @Override
    protected void updateCalls(List calls,
            ISipCall activeCall) {
        super.updateCalls(calls, activeCall);
        // Before onCreateView the view fields are unset, so at that point only the stored calls
        // are updated.
        if (isViewCreated()) {
            refreshVideoContent();
            updateCallTimer();
        }

    }
    

    private void refreshVideoContent() {
        if (getActiveCall() != null) {
            videoContent.refreshVisibility();
        }
    }

    /**
     * Shows a running timer only for a confirmed active call; otherwise the timer is stopped and
     * hidden.
     */
    private void updateCallTimer() {
        if (getActiveCall() != null && getActiveCall().isConfirmed()) {
            callTimer.stop();

            // The connect time is wall-clock time, while Chronometer counts on elapsedRealtime,
            // and this offset converts between them. For example, a wall clock of 1,000,000 ms and
            // an elapsed time of 400,000 ms give an offset of 600,000; a connect time of 940,000
            // then gives a base of 340,000, so the timer reads one minute.
            final long timeOffset = Calendar.getInstance().getTimeInMillis()
                    - SystemClock.elapsedRealtime();
            final long callTimeBase = getActiveCall().getConnectTime() - timeOffset;

            callTimer.setBase(callTimeBase);
            callTimer.start();
            callTimer.setVisibility(View.VISIBLE);
        } else {
            callTimer.stop();
            callTimer.setVisibility(View.GONE);
        }
    }


    final void showControlsBriefly() {
        setControlsVisibility(View.VISIBLE);
        // Removing first means repeated taps push the hide back to a full delay instead of
        // stacking messages.
        hideHandler.removeMessages(InVideoCallHandler.HIDE_CONTROLS);
        hideHandler.sendEmptyMessageDelayed(InVideoCallHandler.HIDE_CONTROLS,
                InVideoCallHandler.HIDE_CONTROLS_OFFSET);
    }

    /**
     * Applies one visibility to the name, timer, hold, speaker, calling panel and end-call views
     * together.
     */
    final void setControlsVisibility(final int visibility) {
        callerNameView.setVisibility(visibility);
        callTimer.setVisibility(visibility);
        holdButton.setVisibility(visibility);
        speakerButton.setVisibility(visibility);
        callingPanel.setVisibility(visibility);
        endCallButton.setVisibility(visibility);
    }

}

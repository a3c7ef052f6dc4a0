/*
 * Hosts the in-call screen. On each call list refresh from the base calling activity, it records
 * the active call's state and arms a delayed close when no calls remain. It then picks which
 * CallFragment subclass should fill the call frame, swapping fragments only when the needed type
 * changes and otherwise pushing the new calls into the current one. getCallStatusInfo turns a
 * call's state into display text; for state 3 it also stores a warning, which finishWithWarning
 * later hands to BaseSlidingFragmentActivity.pendingDialog before finishing. A video offer for the
 * current call ends in a yes/no dialog whose yes answer toggles video.
 */
package com.pellavik.voip.reliance.calling;

import android.app.AlertDialog;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.Pair;
import android.view.KeyEvent;

import com.pellavik.voip.R;
import com.pellavik.voip.dialer.BaseCallingActivity;
import com.pellavik.voip.dialog.InfoDialogFragment;
import com.pellavik.voip.dialog.InfoDialogListener;
import com.pellavik.voip.dialog.YesNoDialogFragment;
import com.pellavik.voip.reliance.sliding.BaseSlidingFragmentActivity;
import com.pellavik.voip.util.Analytics;
import com.jalvatra.sip.ISipCall;
import com.jalvatra.sip.SipCallException;
import com.jalvatra.sip.SipErrorMessages;
import com.jalvatra.util.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CallActivity extends BaseCallingActivity implements InfoDialogListener {

    /**
     * Captures everything between the first and the last double quote of an error reason,
     * greedily; for a reason text of 486 "Busy Here", group 1 is Busy Here.
     */
    private static final Pattern QUOTE_PATTERN = Pattern.compile("\"(.*)\"");

    /**
     * The fragment last put in the call frame; it is set as soon as a replace is committed, so
     * later instanceof checks in updateFragment see the new type even before the transaction runs.
     */
    private CallFragment currentFragment;

    /**
     * Receives the delayed message 1 from scheduleCloseWhenNoCalls and the VideoOfferTask posts
     * from onCallRemoteVideoOffer.
     */
    private Handler handler = new CallActivityHandler(this);

    private AlertDialog alertDialog;

    /**
     * Non-empty only after getCallStatusInfo saw a state 3 call with a failure reason;
     * finishWithWarning checks it to decide whether a warning dialog goes along to the next
     * screen.
     */
    private String warningText = "";

    /**
     * Last known state of the active call; it is kept unchanged when a refresh has no active call,
     * and onKeyDown reads it so that state 1 routes the volume keys to the ring stream.
     */
    private int callStatus;

    /**
     * Built together with warningText and reused by finishWithWarning; stays null until a warning
     * is first seen.
     */
    private InfoDialogFragment warningDialog = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Logger.debug("CallActivity: onCreate() ");
        super.onCreate(savedInstanceState);

        // super.onCreate has already restored the fragment manager, so the fragment saved by
        // onSaveInstanceState can be looked up under the same key; on a fresh start
        // currentFragment stays null until the first refresh.
        if (savedInstanceState != null) {
            currentFragment = (CallFragment) getSupportFragmentManager().getFragment(savedInstanceState,
                    "mCurrentFragment");
        }

        setContentView(R.layout.reliance_call_frame);

    }

    @Override
    protected void onResume() {
        super.onResume();
        Analytics.startActivityTracking(this);
    }

    @Override
    protected void onDestroy() {
        Analytics.startSession();
        super.onDestroy();
    }


    protected void onServiceBound() {
        // nothing to do here
    }

    protected void onServiceUnbound() {
        // nothing to do here
    }

    @Override
    protected void onCallsRefreshed(List callsList,
                             ISipCall activeCall) {
        super.onCallsRefreshed(callsList, activeCall);

        // A refresh without an active call leaves callStatus at its previous value.
        if (activeCall != null) {
            callStatus = activeCall.getState();
        }

        Logger.debug(String
                .format("CallActivity onCallsUpdated  active:%s calls:%s",
                        activeCall, callsList));

        // Checked on every refresh, so the close is armed on the first refresh that reports zero
        // calls.
        scheduleCloseWhenNoCalls();
        // The list is copied, so the fragments hold their own list apart from the one passed in.
        updateFragment(new ArrayList(callsList),
                activeCall);
    }

    /**
     * Chooses the screen in this order: an incoming (direction 1) call not yet confirmed gets
     * IncomingCallFragment; otherwise more than one call gets the conference list; otherwise a
     * video call gets the video screen and any other call the single-call screen. For example, two
     * confirmed calls with a video active call still give InConferenceListFragment, because the
     * call count is checked before isVideo. With no active call nothing is replaced.
     */
    protected void updateFragment(
            ArrayList calls, ISipCall activeCall) {

        CallFragment newFragment = null;
        if (activeCall != null) {
            if (activeCall.getDirection() == 1
                    && !activeCall.isConfirmed()) {

                if (!(currentFragment instanceof IncomingCallFragment)) {
                    newFragment = IncomingCallFragment
                            .createWithCalls(new IncomingCallFragment(),
                                    calls, activeCall);
                }
            } else {
                if (getCallCount() > 1) {

                    if (!(currentFragment instanceof InConferenceListFragment)) {
                        newFragment = InConferenceListFragment
                                .createWithCalls(
                                        new InConferenceListFragment(), calls,
                                        activeCall);
                    }
                } else {
                    if (activeCall.isVideo()) {
                        if (!(currentFragment instanceof InVideoCallFragment)) {
                            newFragment = InVideoCallFragment.createWithCalls(
                                    new InVideoCallFragment(), calls,
                                    activeCall);
                        }
                    } else {
                        if (!(currentFragment instanceof InSingleCallFragment)) {
                            newFragment = InSingleCallFragment.createWithCalls(
                                    new InSingleCallFragment(), calls,
                                    activeCall);
                        }
                    }
                }
            }
        }

        if (newFragment != null) {
            replaceFragment(newFragment);
        } else if (currentFragment != null) {
            // The current fragment already has the right type, so it takes the new calls in place
            // and keeps its views.
            currentFragment.updateCalls(calls, activeCall);
        }
    }

    /**
     * Swaps the call frame's content and records the new fragment at once.
     */
    private void replaceFragment(CallFragment fragment) {
        final android.support.v4.app.FragmentTransaction fragmentTransaction = getSupportFragmentManager()
                .beginTransaction();
        fragmentTransaction.replace(R.id.call_frame, fragment);
        // Commits even if the activity state was already saved, since call events can arrive while
        // the screen is in the background; the change can then be lost if the activity is restored
        // from that saved state.
        fragmentTransaction.commitAllowingStateLoss();
        currentFragment = fragment;
    }

    // schedules closing of the screen when no calls are left
    private void scheduleCloseWhenNoCalls() {
        // Uses the base class's call count, not the list passed to onCallsRefreshed.
        if (getCallCount() == 0) {
            Logger.debug("CallActivity: NoCalls found. Close callActivity after 5s");
            // No message is queued once the activity is already finishing.
            if (!isFinishing()) {
                // Message code 1 after 5000 ms; the handler decides what to do with it.
                handler.sendEmptyMessageDelayed(1, 5000);
            }
        }
    }


    @Override
    protected void onCallRemoteVideoOffer(ISipCall call) {
        super.onCallRemoteVideoOffer(call);
        // Offers for other calls are dropped; this compares object references, not call
        // identifiers.
        if (call == getCurrentCall()) {
            // Posted rather than run inline, so the offer is handled from the handler's queue
            // after this callback returns.
            handler.post(new VideoOfferTask(this, call));
        }
    }

    /**
     * Dismisses and forgets alertDialog when one is held, and does nothing otherwise.
     */
    private void dismissAlertDialog() {
        if (alertDialog != null) {
            alertDialog.dismiss();
            alertDialog = null;
        }
    }


    /**
     * Toggles video on the current call through the call manager; any exception is logged and
     * swallowed, so callers get no sign of failure.
     */
    protected final void toggleVideo() {
        try {
            getCallManager().toggleVideo(getCurrentCall());
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    @Override
    public void onBackPressed() {
        // forbid to exit by pressing back button
        if (getCallCount() == 0) {
            // With no calls left, the screen closes through finishWithWarning so a pending warning
            // still reaches the next screen; while calls remain, the key press is dropped.
            finishWithWarning();
        }
    }

    /**
     * Finishes the activity in every branch. The branches differ only in whether a warning dialog
     * is first placed in the static BaseSlidingFragmentActivity.pendingDialog for another screen
     * to show. A non-empty warningText makes sure a dialog exists, creating one if needed; with
     * empty text, an existing dialog is still handed over.
     */
    void finishWithWarning() {

        if (warningText != null && !"".equals(warningText)) {

            if (warningDialog == null) {
                Log.d("TEST", "Warning dialog");
                warningDialog = InfoDialogFragment.newInstance("Warning", warningText);
                BaseSlidingFragmentActivity.pendingDialog = warningDialog;
            } else {
                BaseSlidingFragmentActivity.pendingDialog = warningDialog;
            }
            finish();

        } else {
            if (warningDialog != null) {
                Log.d("TEST", "CallActivity onPause() show dialog");
                BaseSlidingFragmentActivity.pendingDialog = warningDialog;
                finish();
            } else {
                finish();
            }

        }
    }

    /**
     * Plain finish, without handing any warning dialog on.
     */
    public void closeCallScreen() {
        finish();

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Logger.debug("CallActivity.onSaveInstanceState");
        // Saved under the key that onCreate reads back.
        if (currentFragment != null) {
            getSupportFragmentManager().putFragment(
                    outState, "mCurrentFragment", currentFragment);
        }
    }

    /**
     * Shows a yes/no dialog tagged dialog_enable_video; the answer comes back through onYes or
     * onNo.
     */
    final void showVideoOfferDialog(final ISipCall call) {
        final YesNoDialogFragment dialog = YesNoDialogFragment.newInstance(
                getString(R.string.remote_video_offer_title_text),
                getString(R.string.calling_video_offer_text));
        dialog.show(getSupportFragmentManager(), "dialog_enable_video");
    }


    /**
     * Turns on video through the toggle and dismisses any held alert dialog.
     */
    public void acceptVideoOffer() {
        toggleVideo();
        dismissAlertDialog();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean retval = true;
        // State 1 is the state getCallStatusInfo shows as incoming; only then do the volume keys
        // change the ring volume, and they report the key as handled.
        if (1 == callStatus) {
            if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
                adjustVolume(-1);
            } else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
                adjustVolume(1);
            } else {
                // Other keys while in state 1, and every key in other states, get the default
                // handling.
                retval = super.onKeyDown(keyCode, event);
            }
        } else {
            retval = super.onKeyDown(keyCode, event);
        }

        return retval;
    }

    /**
     * A direction of -1 lowers and 1 raises the ring stream by one step, matching
     * AudioManager.ADJUST_LOWER and ADJUST_RAISE, and the system volume panel is shown.
     */
    public void adjustVolume(int direction) {
        AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        audioManager.adjustStreamVolume(AudioManager.STREAM_RING, direction,
                AudioManager.FLAG_SHOW_UI);
    }

    /**
     * Returns a Pair of status text and failure reason, both empty strings for a null call. The
     * reason is filled only for state 5 with a positive error code; for example, a state 5 call
     * with error code 0 yields the disconnected text and an empty reason. Unknown states log a
     * warning and return empty text.
     */
    Pair getCallStatusInfo(ISipCall call) {
        String statusText = "";
        String failureReason = "";
        Pair result;

        if (null == call) {
            result = new Pair(statusText, failureReason);
        } else {
            final int status = call.getState();
            switch (status) {
                case 0:
                    statusText = getString(R.string.call_state_dialing);
                    break;
                case 1:
                    statusText =
                            call.isIncomingVideo() ? getString(R.string.call_state_incoming_video)
                                    : getString(R.string.call_state_incoming_audio);
                    break;
                case 2:
                    statusText = getString(R.string.call_state_calling);
                    break;
                case 3:
                    statusText = getString(R.string.call_state_ringing);
                    // Side effect: a non-empty reason in the ringing state is stored in
                    // warningText, and a new warning dialog replaces the old one for
                    // finishWithWarning to use when the screen closes.
                    final String warning = getFailureReason(call);
                    Log.d("TEST", warning);
                    if (warning != null && !"".equals(warning)) {
                        warningText = warning;
                        warningDialog = InfoDialogFragment.newInstance("Warning", warningText);
                    }
                    break;
                case 4:
                    statusText = getHoldStatusText(call);
                    break;
                case 5:
                    if (call.getErrorCode() > 0) {
                        statusText = getString(R.string.call_state_failed);
                        failureReason = getFailureReason(call);
                    } else {
                        statusText = getString(R.string.call_state_disconnected);
                    }

                    break;
                default:
                    Logger.warn("CallActivity updateCallStatus: unsupported status: "
                            + status);
            }
            result = new Pair(statusText, failureReason);
        }
        return result;
    }

    /**
     * Prefers the quoted part of the error reason text; when no pair of quotes is found, it falls
     * back to the message SipErrorMessages has for the numeric error code.
     */
    private String getFailureReason(ISipCall call) {
        String reason = "";
        final Matcher matcher = QUOTE_PATTERN.matcher(call.getErrorReason());
        if (matcher.find()) {
            reason = matcher.group(1);
        } else {
            reason = SipErrorMessages.getMessage(call.getErrorCode());
        }
        return reason;
    }

    /**
     * A primary hold state of 2 alone means local hold. Any other primary value, 3 included,
     * defers to the secondary hold state, where 2 means local, 3 remote and anything else active.
     * So primary 3 with secondary 0 reads as active.
     */
    private String getHoldStatusText(final ISipCall call) {
        String holdStatus = "";

        switch (call.getHoldState()) {
            case 2:
                holdStatus = getString(R.string.calling_hold_local);
                break;
            case 3:
                default:
                switch (call.getSecondaryHoldState()) {
                    case 2:
                        holdStatus = getString(R.string.calling_hold_local);
                        break;

                    case 3:
                        holdStatus =  getString(R.string.calling_hold_remote);
                        break;

                    default:
                        holdStatus = getString(R.string.call_state_active);
                }
        }

        return holdStatus;
    }

    /**
     * Sends the digits only when a current call exists; a SipCallException is logged at debug
     * level only.
     */
    public void sendDtmf(String digits) {
        if (getCurrentCall() != null) {
            try {
                getCurrentCall().sendDtmf(digits);
            } catch (SipCallException e) {
                Logger.debug(e);
            }
        }
    }


    @Override
    public void onYes(String dialogTag) {
        // Any yes answer, whatever its tag, accepts the video offer.
        acceptVideoOffer();
    }

    @Override
    public void onNo(String dialogTag) {
        // do nothing
    }

    @Override
    public void onConfirm() {
        // the warning dialog is confirmed on the main screen
    }

}

/*
 * Base class that holds the common state of a SIP call and reports its changes to one
 * SipCallListener. Subclasses drive it through the protected setters (setState, setPendingState,
 * setMediaState, setAudioMediaState) and implement accept, hangup, transfer, hold and unhold. Each
 * setter acts only when the value actually changes, and then calls the matching notify method.
 * Entering state 4 stamps the connect time, and entering state 5 stamps the end time and writes
 * one entry to the application's call history store. Notifications are dropped whenever no
 * listener is set, including after dispose.
 */
package com.jalvatra.sip;

import android.os.Parcel;

import com.pellavik.voip.VippieApplication;
import com.jalvatra.util.Logger;

import java.util.Calendar;
import java.util.Date;

public abstract class AbstractSipCall implements ISipCall {
    protected int accountId;
    private int pendingState;
    /**
     * Media state: isMediaActive treats 2 as active and isMediaHeld treats 3 as held.
     */
    private int mediaState;
    /**
     * Call state code, as named by stateName: 0 IDLE, 1 INCOMING, 2 DIALING, 3 RINGING, 4
     * CONFIRMED, 5 ENDED.
     */
    protected int state = 0;
    /**
     * Direction code; 1 means incoming, which is what isIncoming and resolveStatsType test.
     */
    protected int direction;
    protected String reason;
    protected int errorCode;
    protected boolean held;
    protected boolean connected;
    private boolean closing;
    protected SipUri remoteUri;
    /**
     * Set when the call reaches state 4 and never cleared, so it still reports a confirmed call
     * after the call ends.
     */
    private boolean wasConfirmed;
    /**
     * Wall-clock milliseconds. connectTime and endTime stay 0 until states 4 and 5 are entered,
     * and getDurationSeconds relies on that zero.
     */
    private long startTime;
    private long connectTime;
    private long endTime;
    private SipCallListener listener;
    private int id;
    private int type;
    private int audioMediaState;
    private boolean videoRequested;
    private boolean inConference;
    protected int status;
    protected String statusInfo;
    protected boolean onHold;
    protected boolean muted;

    /**
     * The start time is taken here, so the history entry's date is when this object was created,
     * not when the call connected.
     */
    protected AbstractSipCall(int direction) {
        this.direction = direction;
        pendingState = 0;
        mediaState = 0;
        closing = false;
        startTime = Calendar.getInstance().getTimeInMillis();
        connectTime = 0;
        endTime = 0;
    }

    public int getDirection() {
        return direction;
    }

    public int getState() {
        return state;
    }

    protected void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    protected void setReason(String reason) {
        this.reason = reason;
    }

    public int getErrorCode() {
        // Only failure codes of 400 and above are reported; for example a stored 180 returns 0,
        // while 486 returns 486.
        return errorCode >= 400 ? errorCode : 0;
    }

    public String getReason() {
        return reason;
    }

    public int getPendingState() {
        return pendingState;
    }

    @Override
    public int getMediaState() {
        return mediaState;
    }

    @Override
    public boolean isMediaActive() {
        return mediaState == 2;
    }

    @Override
    public boolean isMediaHeld() {
        return mediaState == 3;
    }

    public boolean wasConfirmed() {
        return wasConfirmed;
    }

    public boolean isConnected() {
        return connected;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getConnectTime() {
        return connectTime;
    }

    /**
     * Whole seconds between connect and end, or between connect and now while the call is still
     * running; 0 if it never connected. For example, connect at 10000 ms and end at 75500 ms gives
     * 65500 / 1000 = 65, because integer division truncates.
     */
    public int getDurationSeconds() {
        int result = 0;

        if (this.connectTime != 0) {
            if (this.endTime != 0) {
                result = (int) ((this.endTime - this.connectTime) / 1000L);
            } else {
                result = (int) ((Calendar.getInstance().getTimeInMillis() - this.connectTime) / 1000L);
            }
        }

        return result;
    }

    public boolean isRinging() {
        return state == 3;
    }

    public boolean isConfirmed() {
        return state == 4;
    }

    public boolean isEnded() {
        return state == 5;
    }

    public SipUri getRemoteUri() {
        return remoteUri;
    }

    public boolean isIncoming() {
        return direction == 1;
    }

    protected void setListener(SipCallListener listener) {
        this.listener = listener;
    }

    /**
     * Does nothing when the state is unchanged, so listeners and the history store see each
     * transition only once.
     */
    protected void setState(int state) {
        int oldState = this.state;

        if (oldState != state) {
            this.state = state;

            if (this.state == 4) {
                // Re-entering state 4 after leaving it overwrites the connect time.
                connectTime = Calendar.getInstance().getTimeInMillis();
                this.wasConfirmed = true;
            } else if (this.state == 5) {
                // The end time must be set before getDurationSeconds runs below, so the duration
                // is fixed at the end instead of being measured against the current clock.
                endTime = Calendar.getInstance().getTimeInMillis();

                int historyType = resolveStatsType();
                // Writes the call to history with its remote URI, history type, duration and start
                // date before the listener hears about the end.
                VippieApplication.getHistoryStore().addCall(getRemoteUri(), historyType, getDurationSeconds(), new Date(getStartTime()));
            }

            // Listeners are notified after the new state and timestamps are in place, so they can
            // read them from the call.
            notifyStateChanged(oldState, state);
        }
    }

    // 0 answered incoming, 2 unanswered incoming, 1 or 3 outgoing depending on the remote URI
    private int resolveStatsType() {
        int result = 0;

        boolean incoming = getDirection() == 1;

        if (incoming) {
            if (!wasConfirmed()) {
                result = 2;
            }
        } else {
            // Outgoing calls need a remote URI at this point, because its paid flag selects type 3
            // over type 1.
            result = getRemoteUri().isPaid() ? 3 : 1;
        }

        return result;
    }

    public void toggleHold() throws SipCallException {
        // Only records the requested hold direction as pending state 1 or 0 and notifies the
        // listener; it does not call hold or unhold itself.
        setPendingState(isHeld() ? 0 : 1);
    }

    protected void setPendingState(int pendingState) {
        if (this.pendingState != pendingState) {
            this.pendingState = pendingState;
            notifyPendingChanged(pendingState);
        }
    }

    protected void setMediaState(int mediaState) {
        if (this.mediaState != mediaState) {
            this.mediaState = mediaState;

            // While connected, every media state change re-runs answer, which calls accept with
            // the stored video flag. A failure there is logged and swallowed, so the listener is
            // still notified.
            if (isConnected()) {
                try {
                    answer();
                } catch (SipCallException ex) {
                    Logger.error(ex);
                }
            }

            notifyMediaChanged(mediaState);
        }
    }

    protected void terminate() {
        // Only informs the listener; the call state is left unchanged.
        notifyTerminated();
    }

    protected void setRemoteUri(SipUri uri) {
        this.remoteUri = uri;
    }

    public void dial(String number) throws SipCallException {
        // Sends no signalling itself; the number is handed to the listener as remote info.
        notifyRemoteInfo(number);
    }

    protected void notifyStateChanged(int oldState, int state) {
        Logger.debug(String.format("AbstractSipCall onStateChanged %s->%s", stateName(oldState), stateName(state)));

        // Every notify method is a no-op without a listener, which is the case before setListener
        // is called and after dispose.
        if (listener != null) {
            listener.onStateChanged(this, oldState, state);
        }
    }

    protected void notifyPendingChanged(int pendingState) {
        if (listener != null) {
            listener.onPendingStateChanged(this, pendingState);
        }
    }

    protected void notifyMediaChanged(int mediaState) {
        if (listener != null) {
            listener.onMediaStateChanged(this, mediaState);
        }
    }

    protected void notifyTerminated() {
        if (listener != null) {
            listener.onTerminated(this);
        }
    }

    protected void notifyRemoteInfo(String info) {
        if (listener != null) {
            listener.onRemoteInfo(this, info);
        }
    }

    public abstract void accept(boolean video) throws SipCallException;

    public abstract void hangup() throws SipCallException;

    public abstract void transfer(SipUri uri) throws SipCallException;

    public abstract void hold() throws SipCallException;

    public abstract void unhold() throws SipCallException;

    public void answer() throws SipCallException {
        accept(videoRequested);
    }

    public void end() throws SipCallException {
        hangup();
    }

    public void reinvite() throws SipCallException {
        Logger.debug("AbstractSipCall reinvite " + this);
    }

    public void sendDtmf(String digits) throws SipCallException {
        if (listener != null) {
            // The digits are not sent as tones here; they are passed to the listener.
            listener.onCallDtmf(this, digits);
        }
    }

    public void onRemoteVideoOffer() {
        if (listener != null) {
            listener.onCallRemoteVideoOffer(this);
        }
    }

    protected void notifyState(int oldState, int state) {
        notifyStateChanged(oldState, state);
    }

    protected void dispose() {
        // Detaches the listener, so later state changes are no longer reported.
        listener = null;
    }

    public int getId() {
        return id;
    }

    protected void setId(int id) {
        this.id = id;
    }

    public SipUri getUri() {
        return getRemoteUri();
    }

    protected void setUri(SipUri uri) {
        setRemoteUri(uri);
    }

    public boolean isVideoRequested() {
        return videoRequested;
    }

    protected void setVideoRequested(boolean videoRequested) {
        this.videoRequested = videoRequested;
    }

    public boolean isIncomingVideo() {
        return isIncoming() && videoRequested;
    }

    public int getType() {
        return type;
    }

    protected void setType(int type) {
        this.type = type;
    }

    public void setStatusCode(int status) {
        // The status also becomes the error code, so getErrorCode exposes it only when it is 400
        // or higher.
        this.status = status;
        setErrorCode(status);
    }

    protected void updateStatusInfo(String statusInfo) {
        this.statusInfo = statusInfo;
        // Stored in both statusInfo and reason. getErrorReason turns a missing value into an empty
        // string, while getReason returns null.
        setReason(statusInfo);
    }

    public String getErrorReason() {
        return statusInfo == null ? "" : statusInfo;
    }

    public int getAudioMediaState() {
        return audioMediaState;
    }

    protected void setAudioMediaState(int audioMediaState) {
        if (this.audioMediaState != audioMediaState) {
            this.audioMediaState = audioMediaState;
            // The listener receives the general media state from getMediaState, not the new audio
            // value.
            notifyMediaChanged(getMediaState());
        }
    }

    public void setVideoMediaState(int videoMediaState) {
        // Goes through setMediaState, so a change while connected also re-runs answer.
        setMediaState(videoMediaState);
    }

    public int getHoldState() {
        // getHoldState reports the audio media state and getSecondaryHoldState the general media
        // state; an audio value of 3 is what isHeldRemotely tests.
        return audioMediaState;
    }

    public int getSecondaryHoldState() {
        return getMediaState();
    }

    public boolean isHeldRemotely() {
        return audioMediaState == 3;
    }

    public boolean isOnHold() {
        return onHold;
    }

    public boolean isMuted() {
        return muted;
    }

    public boolean isTerminated() {
        return isEnded();
    }

    public boolean isAccepted() {
        return wasConfirmed();
    }

    public boolean isInConference() {
        return inConference;
    }

    /**
     * Package-private, so only classes in this package can mark a call as part of a conference.
     */
    void setInConference(boolean inConference) {
        this.inConference = inConference;
    }

    public static String getStateName(int state) {
        return stateName(state);
    }

    @Override
    public String toString() {
        return "SipCall(number=" + remoteUri + " state=" + stateName(state) + ")";
    }

    /**
     * Maps state codes 0 to 5 to names for logging; any other value gives INVALID!!!.
     */
    public static String stateName(int state) {
        String result = "INVALID!!!";

        switch (state) {
            case 5:
                result = "ENDED";
                break;

            case 4:
                result = "CONFIRMED";
                break;

            case 3:
                result = "RINGING";
                break;

            case 2:
                result = "DIALING";
                break;

            case 1:
                result = "INCOMING";
                break;

            case 0:
                result = "IDLE";
                break;
        }

        return result;
    }

    @Override
    public boolean isHoldable() {
        return false;
    }

    @Override
    public boolean isHeld() {
        return onHold;
    }

    protected void setHeld(boolean held) {
        // Keeps held and onHold in step; isHeld and isOnHold both read onHold.
        this.held = held;
        this.onHold = held;
    }

    public int getAccountId() {
        return accountId;
    }

    protected void setAccountId(int accountId) {
        this.accountId = accountId;
    }

    protected boolean isTransferSupported() {
        return false;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }
}

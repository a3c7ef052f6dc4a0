/*
 * Tracks the SIP calls of one engine and the call treated as active, and turns engine and per-call
 * events into notifications for two listener sets. Subclasses supply the signalling through the
 * abstract hooks. attach stores the ISipManager whose audio control plays the ringtone, ringback
 * and dialing tones, and detach clears everything. addCall installs the shared callEvents
 * forwarder on each call, and the package-private handle methods below receive that call's events.
 * The call list is guarded by its own monitor, while activeCall is read and written both inside
 * and outside it; after most changes notifyCallsChanged sends a snapshot of the list together with
 * the active call.
 */
package com.jalvatra.sip;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.jalvatra.audio.AudioController;
import com.jalvatra.util.Logger;
import com.pellavik.voip.VippieApplication;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Keeps the calls and the active call, turns the events of each call into call manager events
 * and drives the ringtone and ringback.
 */
public abstract class BaseCallsManager implements SipCallManager {

    /**
     * Raw list of AbstractSipCall in the order the calls were added. Every access locks on the
     * list itself, and code outside the lock works on copies from getCalls.
     */
    private final List calls = new ArrayList();
    /**
     * Copy-on-write sets let listeners register or unregister while a notification loop runs,
     * because each loop iterates a snapshot; adding the same listener twice keeps one entry.
     * callListeners holds SipCallListener objects and listeners holds CallListener objects.
     */
    private final CopyOnWriteArraySet callListeners = new CopyOnWriteArraySet();
    private final CopyOnWriteArraySet listeners = new CopyOnWriteArraySet();
    /**
     * One forwarder serves all calls; it is bound to this manager and installed on each call by
     * addCall.
     */
    private final SipCallListener callEvents = new CallStateForwarder(this);
    /**
     * The call the listeners are told is current. It can still point to an ended call when that
     * call was the last one.
     */
    private ISipCall activeCall;
    private ISipManager manager;

    // ---------- hooks ----------

    public abstract int getGsmCallState();

    protected abstract AbstractSipCall createCall(SipUri uri, int direction, boolean video);

    protected void initialize(SipConfiguration configuration) {
    }

    protected abstract int makeCall(ISipCall call) throws SipCallException;

    protected abstract int getPortId();

    protected abstract void acceptCall(ISipCall call, boolean video) throws SipCallException;

    protected abstract void hangupCall(ISipCall call) throws SipCallException;

    protected abstract void muteCall(ISipCall call, boolean mute) throws SipCallException;

    protected abstract void sendDtmf(ISipCall call, String digits) throws SipCallException;

    protected abstract void reinviteCall(ISipCall call) throws SipCallException;

    protected abstract void transferCall(ISipCall call, SipUri uri) throws SipCallException;

    protected abstract void attendedTransfer(ISipCall call, ISipCall replaceWith) throws SipCallException;

    protected abstract void conferenceCall(ISipCall call, boolean join) throws SipCallException;

    protected abstract void rejectCall(ISipCall call);

    protected abstract void logCall(ISipCall call, int type, int status);

    public abstract int getCallType();

    /**
     * Drops every call without hanging it up, logging it or disposing it.
     */
    protected void release() {
        synchronized (calls) {
            calls.clear();
            activeCall = null;
        }
    }

    // ---------- engine ----------

    public void attach(ISipManager manager) {
        this.manager = manager;
        // Runs the initialize hook with a fresh default SipConfiguration; the hook does nothing
        // unless a subclass overrides it.
        initialize(new SipConfiguration());
    }

    public void detach() {
        // release runs before manager is cleared. Afterwards getAudioManager returns null, so tone
        // control is skipped until the next attach.
        release();
        manager = null;
    }

    public void dispatchToCall(int callId, CallEventHandler handler) {
        // An event for an id not in the list, such as a call already ended and removed, is logged
        // and dropped without calling the handler.
        AbstractSipCall call = findCall(callId);
        if (call == null) {
            Logger.warn("SipCallsManager: no call with id " + callId);
        } else {
            handler.handle(call);
        }
    }

    public void scheduleIncomingCall(AbstractSipCall call) throws CallScheduleException {
        // Any non-zero GSM state rejects the SIP call. The call is never added, so no listener
        // hears of it, and the caller gets the exception.
        if (getGsmCallState() != 0) {
            rejectCall(call);
            throw new CallScheduleException("GSM call in progress, rejected " + call);
        }
        addCall(call);
        onIncomingCall(call);
        notifyCallsChanged();
    }

    /**
     * A GSM call rings or is active: holds the SIP calls, rejects unanswered incoming ones.
     */
    public void onPhoneStateChanged() {
        int gsmState = getGsmCallState();
        if (gsmState == 0) {
            return;
        }
        // Works on a snapshot because setHold and hangup fire listeners that may change the list.
        Object[] list = getCalls().toArray();
        for (int i = 0; i < list.length; i++) {
            AbstractSipCall call = (AbstractSipCall) list[i];
            try {
                // Unanswered incoming calls are hung up only in GSM state 2; in other non-zero
                // states they keep ringing. These calls never reach the hold branch.
                if (call.isIncoming() && !call.isAccepted() && !call.isEnded()) {
                    if (gsmState == 2) {
                        call.hangup();
                    }
                } else if (call.isConfirmed() && !call.isOnHold()) {
                    setHold(call, true);
                }
            } catch (Exception e) {
                // Each call is handled in its own try block, so a failure on one call does not
                // stop the others.
                Logger.warn("SipCallsManager GSM call handling error: " + e);
            }
        }
    }

    protected void onIncomingCall(ISipCall call) {
        // The incoming call becomes active at once, before it is answered.
        activeCall = call;
        BaseAudioManager audio = getAudioManager();
        if (audio != null) {
            audio.startRingtone(call);
        }
        for (Iterator it = callListeners.iterator(); it.hasNext();) {
            ((SipCallListener) it.next()).onIncomingCall(call);
        }
        for (Iterator it = listeners.iterator(); it.hasNext();) {
            // Each CallListener gets onCallCreated and then onCallRinging, after every
            // SipCallListener has received onIncomingCall.
            CallListener listener = (CallListener) it.next();
            listener.onCallCreated(call);
            listener.onCallRinging(call);
        }
    }

    protected void onOutgoingCall(ISipCall call) {
        for (Iterator it = callListeners.iterator(); it.hasNext();) {
            ((SipCallListener) it.next()).onOutgoingCall(call);
        }
        for (Iterator it = listeners.iterator(); it.hasNext();) {
            ((CallListener) it.next()).onCallCreated(call);
        }
    }

    protected void onCallEnded(AbstractSipCall call) {
        // Tones stop before the call leaves the list.
        stopTones(call);
        synchronized (calls) {
            calls.remove(call);
            // the last call stays the active one once ended: the call screen shows how it ended
            if (activeCall == call && !calls.isEmpty()) {
                // The most recently added remaining call becomes active.
                activeCall = (ISipCall) calls.get(calls.size() - 1);
            }
        }
        // The call is logged with its direction and error code before the listeners run.
        logCall(call, call.getDirection(), call.getErrorCode());
        for (Iterator it = callListeners.iterator(); it.hasNext();) {
            ((SipCallListener) it.next()).onCallEnded(call);
        }
        for (Iterator it = listeners.iterator(); it.hasNext();) {
            ((CallListener) it.next()).onCallFinished(call);
        }
        notifyCallsChanged();
        // The call is disposed last, so every listener can still read it during its callback.
        call.dispose();
    }

    // ---------- events of the calls (CallStateForwarder) ----------

    void handleStateChanged(ISipCall call, int oldState, int state) {
        BaseAudioManager audio = getAudioManager();
        switch (state) {
            // State 3 plays ringback only for outgoing calls; incoming calls already ring from
            // onIncomingCall.
            case 3:
                if (!call.isIncoming() && audio != null) {
                    audio.startRingback(call);
                }
                for (Iterator it = callListeners.iterator(); it.hasNext();) {
                    ((SipCallListener) it.next()).onCallRinging(call);
                }
                for (Iterator it = listeners.iterator(); it.hasNext();) {
                    ((CallListener) it.next()).onCallRinging(call);
                }
                break;
            case 4:
                stopTones(call);
                // State 4 stops any tone, makes the call active and sends the in-call broadcast
                // before the listeners are told.
                activeCall = call;
                AudioController.sendInCallBroadcast(VippieApplication.getAppContext());
                for (Iterator it = callListeners.iterator(); it.hasNext();) {
                    ((SipCallListener) it.next()).onCallConfirmed(call);
                }
                for (Iterator it = listeners.iterator(); it.hasNext();) {
                    ((CallListener) it.next()).onCallConnected(call);
                }
                break;
            case 5:
                // State 5 ends the call only while it is still listed, so a repeated end event
                // neither logs nor disposes the call twice. The return skips notifyCallsChanged
                // because onCallEnded has already sent it.
                if (getCalls().contains(call)) {
                    onCallEnded((AbstractSipCall) call);
                }
                return;
            // Other states only refresh the list listeners.
            default:
                break;
        }
        notifyCallsChanged();
    }

    void handleMediaStateChanged(ISipCall call, int mediaState) {
        for (Iterator it = callListeners.iterator(); it.hasNext();) {
            SipCallListener listener = (SipCallListener) it.next();
            listener.onMediaStateChanged(call, mediaState);
            // Each listener receives both callbacks with the same value.
            listener.onCallVideoMediaState(call, mediaState);
        }
        notifyCallsChanged();
    }

    void handleDtmf(ISipCall call, String digits) {
        for (Iterator it = callListeners.iterator(); it.hasNext();) {
            ((SipCallListener) it.next()).onCallDtmf(call, digits);
        }
    }

    void handleRemoteVideoOffer(ISipCall call) {
        for (Iterator it = callListeners.iterator(); it.hasNext();) {
            ((SipCallListener) it.next()).onCallRemoteVideoOffer(call);
        }
    }

    // ---------- SipCallManager ----------

    @Override
    public void makeCall(Context context, SipUri uri, boolean video) throws SipCallManagerException {
        ISipCall current = activeCall;
        // Puts the current connected call on hold before dialing, so only the new call is live.
        if (current != null && current.isConfirmed() && !current.isHeld()) {
            setHold(current, true);
        }
        AbstractSipCall call = createCall(uri, 0, video);
        // The call is listed and bound to callEvents before makeCall, so events the engine raises
        // during setup can find it.
        addCall(call);
        try {
            makeCall(call);
        } catch (SipCallException e) {
            synchronized (calls) {
                calls.remove(call);
                // On failure the new call leaves the list and the previous call becomes active
                // again; the thrown exception wraps the hook's error.
                activeCall = current;
            }
            throw new SipCallManagerException(e);
        }
        activeCall = call;
        onOutgoingCall(call);
        notifyCallsChanged();
    }

    @Override
    public void startCall(Activity activity, SipUri uri, boolean video) throws SipCallManagerException {
        makeCall(activity, uri, video);
    }

    @Override
    public void startCall(Activity activity, SipUri uri) {
        // Unlike the other startCall, this one logs failures instead of throwing them.
        try {
            makeCall(activity, uri, false);
        } catch (SipCallManagerException e) {
            Logger.error("SipCallsManager can't call " + uri, e);
        }
    }

    @Override
    public void startCallThrough(Context context, SipUri uri) {
        String accessNumber = VippieApplication.getSettings().getString("settings_key_callthru_number", "");
        // Without an access number nothing is dialed.
        if (accessNumber.length() == 0) {
            Logger.warn("SipCallsManager: no call-through access number, can't call " + uri);
            return;
        }
        // Dials the access number and the target joined by a comma: access 123 and number 456 give
        // 123,456 before encoding.
        Intent intent = new Intent(Intent.ACTION_CALL, android.net.Uri.parse("tel:" + android.net.Uri.encode(accessNumber + "," + uri.getNumber())));
        // Starting an activity from a Context that is not an Activity requires this flag.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void answerCall(ISipCall call, boolean video) throws SipCallManagerException {
        ISipCall current = activeCall;
        // Another connected call that is not held is put on hold first; the call being answered is
        // never held here.
        if (current != null && current != call && current.isConfirmed() && !current.isHeld()) {
            setHold(current, true);
        }
        BaseAudioManager audio = getAudioManager();
        if (audio != null) {
            audio.stopRingtone(call);
        }
        try {
            acceptCall(call, video);
        } catch (SipCallException e) {
            throw new SipCallManagerException(e);
        }
        // Set only after acceptCall succeeds, so on failure the active call stays as it was. The
        // list listeners are not notified here.
        activeCall = call;
    }

    @Override
    public void hangUp(ISipCall call) throws SipCallManagerException {
        // Stops the tones before sending the hangup. The call stays listed until it reports state
        // 5 through handleStateChanged.
        stopTones(call);
        try {
            hangupCall(call);
        } catch (SipCallException e) {
            throw new SipCallManagerException(e);
        }
    }

    @Override
    public void dropCall(ISipCall call) throws SipCallManagerException {
        hangUp(call);
    }

    @Override
    public void removeCall(ISipCall call) {
        // Unlike onCallEnded, this picks the first remaining call, sets null when no call remains,
        // and neither logs the call, disposes it nor fires end events.
        synchronized (calls) {
            calls.remove(call);
            if (activeCall == call) {
                activeCall = calls.isEmpty() ? null : (ISipCall) calls.get(0);
            }
        }
        notifyCallsChanged();
    }

    @Override
    public void separateFromConference(ISipCall call) {
        // The snapshot is taken before the call leaves the conference.
        Object[] list = getCalls().toArray();
        try {
            conferenceCall(call, false);
            ((AbstractSipCall) call).setInConference(false);
            for (int i = 0; i < list.length; i++) {
                AbstractSipCall other = (AbstractSipCall) list[i];
                // Every other connected call that is not on hold is put on hold, so the separated
                // call is the only live one.
                if (other != call && other.isConfirmed() && !other.isOnHold()) {
                    other.hold();
                }
            }
        } catch (SipCallException e) {
            // Errors are only logged; the call still becomes active and the listeners are
            // notified.
            Logger.error("SipCallsManager separate from conference error", e);
        }
        activeCall = call;
        notifyCallsChanged();
    }

    @Override
    public void mergeCalls() throws SipCallManagerException {
        Object[] list = getCalls().toArray();
        try {
            for (int i = 0; i < list.length; i++) {
                AbstractSipCall call = (AbstractSipCall) list[i];
                // Only connected calls are joined, and held ones are resumed first. An exception
                // stops the loop, leaves the calls joined so far in the conference and skips the
                // notification.
                if (call.isConfirmed()) {
                    if (call.isOnHold()) {
                        call.unhold();
                    }
                    conferenceCall(call, true);
                    call.setInConference(true);
                }
            }
        } catch (SipCallException e) {
            throw new SipCallManagerException(e);
        }
        notifyCallsChanged();
    }

    @Override
    public void setHold(ISipCall call, boolean hold) throws SipCallManagerException {
        // The call must be an AbstractSipCall; any other ISipCall throws ClassCastException here.
        AbstractSipCall sipCall = (AbstractSipCall) call;
        try {
            if (hold) {
                sipCall.hold();
            } else {
                sipCall.unhold();
                // Resuming makes the call active; holding leaves activeCall unchanged.
                activeCall = call;
            }
        } catch (SipCallException e) {
            throw new SipCallManagerException(e);
        }
        // onCallHeld fires for both hold and resume, and only after the hook has succeeded.
        for (Iterator it = callListeners.iterator(); it.hasNext();) {
            ((SipCallListener) it.next()).onCallHeld(call);
        }
        notifyCallsChanged();
    }

    @Override
    public void toggleVideo(ISipCall call) throws SipCallManagerException {
        AbstractSipCall sipCall = (AbstractSipCall) call;
        // Flips the media state before the re-INVITE: a video call gets 0 and any other call gets
        // 1.
        sipCall.setMediaState(sipCall.isVideo() ? 0 : 1);
        try {
            reinviteCall(call);
        } catch (SipCallException e) {
            throw new SipCallManagerException(e);
        }
    }

    @Override
    public void addCallListener(SipCallListener listener) {
        if (listener != null) {
            callListeners.add(listener);
        }
    }

    @Override
    public void removeCallListener(SipCallListener listener) {
        callListeners.remove(listener);
    }

    @Override
    public void requestCalls(SipCallListener listener) throws SipCallManagerException {
        // The listener gets a copy of the list, so changing it does not touch the manager's calls.
        listener.onCallListChanged(getCalls(), activeCall);
    }

    @Override
    public void requestCalls(SipCallsListener listener) throws SipCallManagerException {
        listener.onCalls(getCalls(), activeCall);
    }

    @Override
    public void addListener(CallListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    @Override
    public void removeListener(CallListener listener) {
        listeners.remove(listener);
    }

    // ---------- helpers ----------

    private void addCall(AbstractSipCall call) {
        call.setListener(callEvents);
        synchronized (calls) {
            calls.add(call);
        }
    }

    private AbstractSipCall findCall(int callId) {
        synchronized (calls) {
            for (int i = 0; i < calls.size(); i++) {
                AbstractSipCall call = (AbstractSipCall) calls.get(i);
                // Linear search; the first call with a matching id wins.
                if (call.getId() == callId) {
                    return call;
                }
            }
        }
        return null;
    }

    private List getCalls() {
        synchronized (calls) {
            // The copy is made under the lock, so callers can iterate it without holding the lock.
            return new ArrayList(calls);
        }
    }

    private void notifyCallsChanged() {
        List list = getCalls();
        // The list and activeCall are read once, so every listener gets the same pair even if the
        // active call changes meanwhile.
        ISipCall active = activeCall;
        for (Iterator it = callListeners.iterator(); it.hasNext();) {
            ((SipCallListener) it.next()).onCallListChanged(list, active);
        }
        for (Iterator it = listeners.iterator(); it.hasNext();) {
            Object listener = it.next();
            // A CallListener gets the list only if it also implements SipCallsListener.
            if (listener instanceof SipCallsListener) {
                ((SipCallsListener) listener).onCalls(list, active);
            }
        }
    }

    private void stopTones(ISipCall call) {
        BaseAudioManager audio = getAudioManager();
        if (audio != null) {
            // All three tones are stopped, whichever one is playing.
            audio.stopRingtone(call);
            audio.stopRingback(call);
            audio.stopDialing(call);
        }
    }

    private BaseAudioManager getAudioManager() {
        // Null when detached or when the audio control is not a BaseAudioManager; callers then
        // skip tone handling.
        return manager != null && manager.getAudioControl() instanceof BaseAudioManager
                ? (BaseAudioManager) manager.getAudioControl() : null;
    }
}

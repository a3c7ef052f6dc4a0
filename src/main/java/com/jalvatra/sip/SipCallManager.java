/*
 * Declares the operations the user interface uses on calls: placing, answering, ending, holding,
 * merging into or splitting from a conference, and toggling video. It has two separate listener
 * registrations.
 */
package com.jalvatra.sip;

import android.app.Activity;
import android.content.Context;

/**
 * Call control for the user interface.
 */
public interface SipCallManager {

    public void makeCall(Context context, SipUri uri, boolean video) throws SipCallManagerException;

    public void startCall(Activity activity, SipUri uri, boolean video) throws SipCallManagerException;

    public void startCall(Activity activity, SipUri uri);

    /**
     * Calls the number over the phone network through the call-through access number.
     */
    public void startCallThrough(Context context, SipUri uri);

    public void answerCall(ISipCall call, boolean video) throws SipCallManagerException;

    public void hangUp(ISipCall call) throws SipCallManagerException;

    public void dropCall(ISipCall call) throws SipCallManagerException;

    public void removeCall(ISipCall call);

    public void separateFromConference(ISipCall call);

    public void mergeCalls() throws SipCallManagerException;

    public void setHold(ISipCall call, boolean hold) throws SipCallManagerException;

    public void toggleVideo(ISipCall call) throws SipCallManagerException;

    public void addCallListener(SipCallListener listener);

    public void removeCallListener(SipCallListener listener);

    /**
     * This overload takes a SipCallListener. The next one takes a SipCallsListener, whose onCalls
     * receives the call list and the active call.
     */
    public void requestCalls(SipCallListener listener) throws SipCallManagerException;

    public void requestCalls(SipCallsListener listener) throws SipCallManagerException;

    /**
     * Takes a CallListener, the base type of SipCallsListener. SipCallListener objects are
     * registered through addCallListener instead.
     */
    public void addListener(CallListener listener);

    public void removeListener(CallListener listener);
}

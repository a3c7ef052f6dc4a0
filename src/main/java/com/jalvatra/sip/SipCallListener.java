/*
 * A listener overrides only the callbacks it uses. SipStateListener, for example, overrides
 * onStarted, onStopped and onStatusChanged to drive an EngineModule. Several names are overloaded
 * on the first parameter (SipEngine or ISipCall), so a call with a literal null argument does not
 * compile.
 */
package com.jalvatra.sip;

import java.util.List;

/**
 * Engine, call-manager and per-call events. Every method does nothing by default.
 */
public interface SipCallListener {

    // engine events
    default void onStarted(SipEngine engine) {
    }

    default void onStopped(SipEngine engine) {
    }

    default void onRegistering(SipEngine engine) {
    }

    default void onUnregistered(SipEngine engine) {
    }

    default void onRegistered(SipEngine engine) {
    }

    default void onConnected(SipEngine engine) {
    }

    default void onDisconnected(SipEngine engine) {
    }

    default void onClose() {
    }

    /**
     * retryAfter comes with the registration status. Its unit is not fixed here.
     */
    default void onRegistrationStateChanged(SipEngine engine, int status, int retryAfter, String info) {
    }

    /**
     * Here the new status comes before the old one. onStateChanged for a single call takes the old
     * state first. SipStateListener keeps only status and info.
     */
    default void onStatusChanged(SipEngine engine, int status, int oldStatus, String info) {
    }

    default void onResponse(SipEngine engine, int code, int method, String info) {
    }

    default void onCallCreated(SipEngine engine) {
    }

    default void onCallEstablished(SipEngine engine) {
    }

    default void onCallTerminated(SipEngine engine) {
    }

    default void onCallUpdated(SipEngine engine) {
    }

    default void onCallIdle(SipEngine engine) {
    }

    /**
     * This overload takes the engine. onCallRinging(ISipCall) below takes the call.
     */
    default void onCallRinging(SipEngine engine) {
    }

    default void onCallConnected(SipEngine engine) {
    }

    /**
     * This overload takes the engine. onCallEnded(ISipCall) below takes the call.
     */
    default void onCallEnded(SipEngine engine) {
    }

    // call manager events
    default void onOutgoingCall(ISipCall call) {
    }

    default void onIncomingCall(ISipCall call) {
    }

    default void onCallRinging(ISipCall call) {
    }

    default void onCallConfirmed(ISipCall call) {
    }

    default void onCallEnded(ISipCall call) {
    }

    default void onMediaStateChanged(ISipCall call, int mediaState) {
    }

    default void onCallDtmf(ISipCall call, String dtmf) {
    }

    default void onCallVideoMediaState(ISipCall call, int videoState) {
    }

    default void onCallRemoteVideoOffer(ISipCall call) {
    }

    default void onCallHeld(ISipCall call) {
    }

    /**
     * target is the address the call is being transferred to.
     */
    default void onCallTransfer(ISipCall call, SipUri target) {
    }

    default void onCallTransferConsult(ISipCall call, ISipCall consultCall) {
    }

    /**
     * calls is a raw List, so implementations must cast its elements. activeCall is passed on its
     * own, beside the list.
     */
    default void onCallListChanged(List calls, ISipCall activeCall) {
    }

    // events of a single call
    default void onStateChanged(ISipCall call, int oldState, int state) {
    }

    default void onPendingStateChanged(ISipCall call, int pendingState) {
    }

    default void onTerminated(ISipCall call) {
    }

    default void onRemoteInfo(ISipCall call, String info) {
    }
}

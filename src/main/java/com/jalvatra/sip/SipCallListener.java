package com.jalvatra.sip;

import java.util.List;

/**
 * Engine, call-manager and per-call events. Every method does nothing by default.
 */
public interface SipCallListener {

    // engine events
    default void onStarted(SipCall engine) {
    }

    default void onStopped(SipCall engine) {
    }

    default void onRegistering(SipCall engine) {
    }

    default void onUnregistered(SipCall engine) {
    }

    default void onRegistered(SipCall engine) {
    }

    default void onConnected(SipCall engine) {
    }

    default void onDisconnected(SipCall engine) {
    }

    default void onClose() {
    }

    default void onRegistrationStateChanged(SipCall engine, int status, int retryAfter, String info) {
    }

    default void onStatusChanged(SipCall engine, int status, int oldStatus, String info) {
    }

    default void onResponse(SipCall engine, int code, int method, String info) {
    }

    default void onCallCreated(SipCall engine) {
    }

    default void onCallEstablished(SipCall engine) {
    }

    default void onCallTerminated(SipCall engine) {
    }

    default void onCallUpdated(SipCall engine) {
    }

    default void onCallIdle(SipCall engine) {
    }

    default void onCallRinging(SipCall engine) {
    }

    default void onCallConnected(SipCall engine) {
    }

    default void onCallEnded(SipCall engine) {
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

    default void onCallTransfer(ISipCall call, SipUri target) {
    }

    default void onCallTransferConsult(ISipCall call, ISipCall consultCall) {
    }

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

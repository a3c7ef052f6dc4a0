/*
 * Declares the binder contract for driving the SIP core from another component: account
 * registration, placing, answering, holding, transferring and conferencing calls, DTMF, messages,
 * presence, audio routing, codec and tunnel settings. SipServiceStub carries it across processes.
 * Its onTransact reads each method's arguments from a Parcel in a fixed order and calls the
 * matching method here, so changing a signature also means changing that case and keeping its
 * transaction code. Every method declares RemoteException because the implementation may sit
 * behind a binder in another process.
 */
package com.pellavik.voip.service;

import android.os.IInterface;
import android.os.RemoteException;

public interface ISipService  extends IInterface
{
    int subscribePresence(String uri, boolean subscribe) throws RemoteException;
    int makeCall(String uri, boolean video, String host) throws RemoteException;
    void unregister() throws RemoteException;
    void removeFromConference(int callId) throws RemoteException;
    void transferCalls(int fromCallId, int toCallId) throws RemoteException;
    void transferCall(int callId, String destination) throws RemoteException;
    void sendDtmf(int callId, String digits, int duration) throws RemoteException;
    void answerCall(int callId, boolean video) throws RemoteException;
    void setTunnelIp(String ip) throws RemoteException;
    void setCodecPriority(String codec, int priority, int type) throws RemoteException;
    /**
     * The stub reads these eight values in exactly this order; srtp and srtpAlwaysHeader travel as
     * ints, and any non-zero value means true.
     */
    void register(final String userName, final String password, final String host,
            int port, String authName, String displayName, boolean srtp, boolean srtpAlwaysHeader) throws RemoteException;
    void setMuted(boolean muted) throws RemoteException;
    boolean sendMessage(final String body, final String destination, final String contentType, final String messageId, final String confirmationId) throws RemoteException;
    int getState() throws RemoteException;
    int publishStatus(int status, final String text) throws RemoteException;
    int subscribe(final String resourceList) throws RemoteException;
    int sendPresenceSubscribeResponse(final String uri, boolean accept) throws RemoteException;
    void setSpeakerphone(boolean useSpeaker) throws RemoteException;
    String getCallInfo(int callId) throws RemoteException;
    void holdCall(int callId, boolean hold) throws RemoteException;
    boolean isMuted() throws RemoteException;
    int unsubscribe(final String resourceList) throws RemoteException;
    void setBluetoothEnabled(boolean enabled) throws RemoteException;
    void rejectCall(int callId) throws RemoteException;
    void reinvite(int callId, boolean video) throws RemoteException;
    boolean isSpeakerphoneOn() throws RemoteException;
    void hangupCall(int callId) throws RemoteException;
    void addToConference(int callId) throws RemoteException;
    void setTunnelPort(int port) throws RemoteException;
    float getMosQuality(int callId) throws RemoteException;
}

/*
 * Sends ISipService calls to a binder in another process. Each method writes the interface token
 * and its arguments into a Parcel, runs a synchronous transaction with the matching SipServiceStub
 * code, and reads the result from the reply. The call helper owns recycling of the data parcel in
 * every case, and recycling of the reply when the call fails. The small helpers cover the repeated
 * argument patterns.
 */
package com.pellavik.voip.service;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/** IPC proxy of ISipService for a binder of another process (the app's own service runs in its process). */
class SipServiceProxy implements ISipService
{
    /**
     * Written first into every request by start. The receiving side checks it against its own
     * interface name before reading the arguments.
     */
    private static final String DESCRIPTOR = "com.pellavik.voip.service.ISipService";

    private final IBinder remote;

    SipServiceProxy(IBinder remote) {
        this.remote = remote;
    }

    public IBinder asBinder() {
        return remote;
    }

    /**
     * Every request parcel must begin here so that the token comes before the arguments.
     */
    private Parcel start() {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(DESCRIPTOR);
        return data;
    }

    /** Sends the call and returns the reply, positioned after the exception header. */
    private Parcel call(int code, Parcel data) throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            // Flag 0 makes the call block until the other process has replied.
            remote.transact(code, data, reply, 0);
            // readException throws a RemoteException or RuntimeException sent back by the service.
            // On success it leaves the reply positioned at the first return value.
            reply.readException();
        } catch (RemoteException e) {
            // On failure the caller never receives the reply, so it is recycled here before the
            // exception is rethrown.
            reply.recycle();
            throw e;
        } catch (RuntimeException e) {
            reply.recycle();
            throw e;
        } finally {
            // The data parcel is recycled whether the call succeeds or fails, so callers must not
            // use it afterwards.
            data.recycle();
        }
        return reply;
    }

    private void callVoid(int code, Parcel data) throws RemoteException {
        // Used for calls that return nothing; the reply is only checked for an exception.
        call(code, data).recycle();
    }

    /**
     * Used for int results. Methods returning boolean reuse it and treat any nonzero value as
     * true.
     */
    private int callInt(int code, Parcel data) throws RemoteException {
        Parcel reply = call(code, data);
        int result = reply.readInt();
        reply.recycle();
        return result;
    }

    private void oneInt(int code, int value) throws RemoteException {
        Parcel data = start();
        data.writeInt(value);
        callVoid(code, data);
    }

    /**
     * Booleans are sent as the ints 1 and 0, because the values are read back in the order and
     * type they were written. For example, answerCall(7, true) writes 7 and then 1.
     */
    private void intAndFlag(int code, int value, boolean flag) throws RemoteException {
        Parcel data = start();
        data.writeInt(value);
        data.writeInt(flag ? 1 : 0);
        callVoid(code, data);
    }

    private void oneFlag(int code, boolean flag) throws RemoteException {
        Parcel data = start();
        data.writeInt(flag ? 1 : 0);
        callVoid(code, data);
    }

    /**
     * Sends one string and returns the int reply. subscribe and unsubscribe use it with their
     * resource list.
     */
    private int oneString(int code, String value) throws RemoteException {
        Parcel data = start();
        data.writeString(value);
        return callInt(code, data);
    }

    /**
     * The URI is written before the flag, and the other side must read them in that same order.
     */
    public int subscribePresence(String uri, boolean subscribe) throws RemoteException {
        Parcel data = start();
        data.writeString(uri);
        data.writeInt(subscribe ? 1 : 0);
        return callInt(SipServiceStub.TRANSACTION_subscribePresence, data);
    }

    /**
     * Writes three fields in this order: the URI, the video flag as 1 or 0, and the host.
     */
    public int makeCall(String uri, boolean video, String host) throws RemoteException {
        Parcel data = start();
        data.writeString(uri);
        data.writeInt(video ? 1 : 0);
        data.writeString(host);
        return callInt(SipServiceStub.TRANSACTION_makeCall, data);
    }

    public void unregister() throws RemoteException {
        callVoid(SipServiceStub.TRANSACTION_unregister, start());
    }

    public void removeFromConference(int callId) throws RemoteException {
        oneInt(SipServiceStub.TRANSACTION_removeFromConference, callId);
    }

    public void transferCalls(int fromCallId, int toCallId) throws RemoteException {
        Parcel data = start();
        data.writeInt(fromCallId);
        data.writeInt(toCallId);
        callVoid(SipServiceStub.TRANSACTION_transferCalls, data);
    }

    public void transferCall(int callId, String destination) throws RemoteException {
        Parcel data = start();
        data.writeInt(callId);
        data.writeString(destination);
        callVoid(SipServiceStub.TRANSACTION_transferCall, data);
    }

    public void sendDtmf(int callId, String digits, int duration) throws RemoteException {
        Parcel data = start();
        data.writeInt(callId);
        data.writeString(digits);
        data.writeInt(duration);
        callVoid(SipServiceStub.TRANSACTION_sendDtmf, data);
    }

    public void answerCall(int callId, boolean video) throws RemoteException {
        intAndFlag(SipServiceStub.TRANSACTION_answerCall, callId, video);
    }

    public void setTunnelIp(String ip) throws RemoteException {
        Parcel data = start();
        data.writeString(ip);
        callVoid(SipServiceStub.TRANSACTION_setTunnelIp, data);
    }

    public void setCodecPriority(String codec, int priority, int type) throws RemoteException {
        Parcel data = start();
        data.writeString(codec);
        data.writeInt(priority);
        data.writeInt(type);
        callVoid(SipServiceStub.TRANSACTION_setCodecPriority, data);
    }

    /**
     * Writes eight fields in this order: username, password, host, port, auth name, display name,
     * and the two SRTP flags as ints. Reordering them here would shift every field on the
     * receiving side.
     */
    public void register(String userName, String password, String host, int port, String authName, String displayName,
            boolean srtp, boolean srtpAlwaysHeader) throws RemoteException {
        Parcel data = start();
        data.writeString(userName);
        data.writeString(password);
        data.writeString(host);
        data.writeInt(port);
        data.writeString(authName);
        data.writeString(displayName);
        data.writeInt(srtp ? 1 : 0);
        data.writeInt(srtpAlwaysHeader ? 1 : 0);
        callVoid(SipServiceStub.TRANSACTION_register, data);
    }

    public void setMuted(boolean muted) throws RemoteException {
        oneFlag(SipServiceStub.TRANSACTION_setMuted, muted);
    }

    public boolean sendMessage(String body, String destination, String contentType, String messageId, String confirmationId)
            throws RemoteException {
        Parcel data = start();
        data.writeString(body);
        data.writeString(destination);
        data.writeString(contentType);
        data.writeString(messageId);
        data.writeString(confirmationId);
        // The service replies with an int, and any nonzero value means the message was accepted
        // for sending.
        return callInt(SipServiceStub.TRANSACTION_sendMessage, data) != 0;
    }

    public int getState() throws RemoteException {
        return callInt(SipServiceStub.TRANSACTION_getState, start());
    }

    public int publishStatus(int status, String text) throws RemoteException {
        Parcel data = start();
        data.writeInt(status);
        data.writeString(text);
        return callInt(SipServiceStub.TRANSACTION_publishStatus, data);
    }

    public int subscribe(String resourceList) throws RemoteException {
        return oneString(SipServiceStub.TRANSACTION_subscribe, resourceList);
    }

    public int sendPresenceSubscribeResponse(String uri, boolean accept) throws RemoteException {
        Parcel data = start();
        data.writeString(uri);
        data.writeInt(accept ? 1 : 0);
        return callInt(SipServiceStub.TRANSACTION_sendPresenceSubscribeResponse, data);
    }

    public void setSpeakerphone(boolean useSpeaker) throws RemoteException {
        oneFlag(SipServiceStub.TRANSACTION_setSpeakerphone, useSpeaker);
    }

    public String getCallInfo(int callId) throws RemoteException {
        Parcel data = start();
        data.writeInt(callId);
        Parcel reply = call(SipServiceStub.TRANSACTION_getCallInfo, data);
        // The string is the only value in the reply after the exception header.
        String result = reply.readString();
        reply.recycle();
        return result;
    }

    public void holdCall(int callId, boolean hold) throws RemoteException {
        intAndFlag(SipServiceStub.TRANSACTION_holdCall, callId, hold);
    }

    public boolean isMuted() throws RemoteException {
        return callInt(SipServiceStub.TRANSACTION_isMuted, start()) != 0;
    }

    public int unsubscribe(String resourceList) throws RemoteException {
        return oneString(SipServiceStub.TRANSACTION_unsubscribe, resourceList);
    }

    public void setBluetoothEnabled(boolean enabled) throws RemoteException {
        oneFlag(SipServiceStub.TRANSACTION_setBluetoothEnabled, enabled);
    }

    public void rejectCall(int callId) throws RemoteException {
        oneInt(SipServiceStub.TRANSACTION_rejectCall, callId);
    }

    public void reinvite(int callId, boolean video) throws RemoteException {
        intAndFlag(SipServiceStub.TRANSACTION_reinvite, callId, video);
    }

    public boolean isSpeakerphoneOn() throws RemoteException {
        return callInt(SipServiceStub.TRANSACTION_isSpeakerphoneOn, start()) != 0;
    }

    public void hangupCall(int callId) throws RemoteException {
        oneInt(SipServiceStub.TRANSACTION_hangupCall, callId);
    }

    public void addToConference(int callId) throws RemoteException {
        oneInt(SipServiceStub.TRANSACTION_addToConference, callId);
    }

    public void setTunnelPort(int port) throws RemoteException {
        oneInt(SipServiceStub.TRANSACTION_setTunnelPort, port);
    }

    public float getMosQuality(int callId) throws RemoteException {
        Parcel data = start();
        data.writeInt(callId);
        Parcel reply = call(SipServiceStub.TRANSACTION_getMosQuality, data);
        // The quality is read as a float, so the other side must write a float here.
        float result = reply.readFloat();
        reply.recycle();
        return result;
    }
}

/*
 * Server side of the ISipService binder: a subclass supplies the methods, and onTransact turns
 * each incoming transaction code into a call on them. For each known code it checks the interface
 * token, reads the arguments from the data parcel in the method's order, calls the method, writes
 * the no-exception marker and any result to the reply, and returns true; any other code goes to
 * Binder. asInterface hands callers the object itself when the binder lives in their process and a
 * SipServiceProxy around it otherwise. The codes, descriptor and argument order form the wire
 * format, so whatever writes these parcels must use the same ones.
 */
package com.pellavik.voip.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/** Local-side IPC implementation stub class. */
public abstract class SipServiceStub extends Binder implements ISipService
{
    /**
     * Registers this object under DESCRIPTOR so queryLocalInterface on it returns this instance to
     * callers in the same process.
     */
    public SipServiceStub() {
        attachInterface(this, DESCRIPTOR);
    }
    /**
     * Cast an IBinder object into an com.pellavik.voip.service.ISipService interface,
     * generating a proxy if needed.
     */
    public static ISipService asInterface(IBinder obj) {
        // A null binder gives null. A local match is returned as is, so same-process calls skip
        // parceling entirely; any other binder is wrapped in a new SipServiceProxy on each call.
        if ((obj == null)) {
            return null;
        }
        final IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
        if (((iin != null) && (iin instanceof ISipService))) {
            return ((ISipService)iin);
        }
        return new SipServiceProxy(obj);
    }
    /**
     * The stub is itself the Binder, so no separate object is needed.
     */
    public IBinder asBinder() {
        return this;
    }
    /**
     * Booleans cross the parcel as ints: they are read as true for any non-zero value and written
     * back as 1 or 0. Every call case runs enforceInterface before reading anything; it throws
     * SecurityException when the token the caller wrote is not DESCRIPTOR. A read out of order
     * does not fail, it just yields the wrong values.
     */
    @Override public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Holds boxed results of getMosQuality, isMuted and isSpeakerphoneOn; each is unboxed
        // again before being written.
        Object returnValue;
        // Scratch value reused for single boolean arguments in several cases.
        boolean bln;
        switch (code)
        {
            // Answers with the descriptor so a client can learn which interface this binder
            // serves; this case does no token check.
            case INTERFACE_TRANSACTION:
            {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            // Reads userName, password, host, port, authName, displayName, srtp and
            // srtpAlwaysHeader in that order; for example srtp written as 1 reads true and 0 reads
            // false.
            case TRANSACTION_register:
            {
                data.enforceInterface(DESCRIPTOR);
                final String _arg0 = data.readString();
                final String _arg1 = data.readString();
                final String _arg2 = data.readString();
                final int _arg3 = data.readInt();
                final String _arg4 = data.readString();
                final String _arg5 = data.readString();
                final boolean _arg6 = data.readInt()!=0;
                final boolean _arg7 = data.readInt()!=0;
                this.register(_arg0,_arg1,_arg2,_arg3,_arg4,_arg5,_arg6,_arg7);
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_getMosQuality:
            {
                data.enforceInterface(DESCRIPTOR);
                final int _arg0 = data.readInt();
                returnValue = this.getMosQuality(_arg0);
                reply.writeNoException();
                // The reply carries the marker first, then the float.
                reply.writeFloat(((Float)returnValue).floatValue());
                return true;
            }
            case TRANSACTION_setMuted:
            {
                data.enforceInterface(DESCRIPTOR);
                bln = data.readInt() != 0;
                this.setMuted(bln);
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_sendMessage:
            {
                data.enforceInterface(DESCRIPTOR);
                final String _arg0 = data.readString();
                final String _arg1 = data.readString();
                final String _arg2 = data.readString();
                final String _arg3 = data.readString();
                final String _arg4 = data.readString();
                // The boolean result goes back as 1 for true and 0 for false.
                boolean _result = this.sendMessage(_arg0,_arg1,_arg2,_arg3,_arg4);
                reply.writeNoException();
                reply.writeInt(_result?1:0);
                return true;
            }
            case TRANSACTION_getState:
            {
                data.enforceInterface(DESCRIPTOR);
                final int result = this.getState();
                reply.writeNoException();
                reply.writeInt(result);
                return true;
            }
            case TRANSACTION_publishStatus:
            {
                data.enforceInterface(DESCRIPTOR);
                final int _arg0 = data.readInt();
                final String _arg1 = data.readString();
                final int _result = this.publishStatus(_arg0,_arg1);
                reply.writeNoException();
                reply.writeInt(_result);
                return true;
            }
            case TRANSACTION_subscribe:
            {
                data.enforceInterface(DESCRIPTOR);
                final String _arg0 = data.readString();
                int result = this.subscribe(_arg0);
                reply.writeNoException();
                reply.writeInt(result);
                return true;
            }
            // Reads the uri first, then accept as an int, where non-zero means accept.
            case TRANSACTION_sendPresenceSubscribeResponse:
            {

                data.enforceInterface(DESCRIPTOR);
                String _arg1;
                _arg1 = data.readString();
                int _arg2;
                _arg2 = data.readInt();
                int _result = this.sendPresenceSubscribeResponse(_arg1, _arg2!=0);
                reply.writeNoException();
                reply.writeInt(_result);
                return true;
            }
            case TRANSACTION_unsubscribe:
            {
                data.enforceInterface(DESCRIPTOR);
                final String _arg0 = data.readString();
                final int result = this.unsubscribe(_arg0);
                reply.writeNoException();
                reply.writeInt(result);
                return true;
            }
            // The source call id is read before the target call id, matching
            // transferCalls(fromCallId, toCallId).
            case TRANSACTION_transferCalls:
            {
                data.enforceInterface(DESCRIPTOR);
                int _arg0 = data.readInt();
                int _arg1 = data.readInt();
                this.transferCalls(_arg0,_arg1);
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_subscribePresence:
            {
                data.enforceInterface(DESCRIPTOR);
                final String _arg0 = data.readString();
                bln = data.readInt()!=0;
                int _result = this.subscribePresence(_arg0, bln);
                reply.writeNoException();
                reply.writeInt(_result);
                return true;
            }
            case TRANSACTION_setBluetoothEnabled:
            {
                data.enforceInterface(DESCRIPTOR);
                boolean _arg0;
                _arg0 = (0!=data.readInt());
                this.setBluetoothEnabled(_arg0);
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_transferCall:
            {
                data.enforceInterface(DESCRIPTOR);
                int _arg0 = data.readInt();
                String _arg1 = data.readString();
                this.transferCall(_arg0,_arg1);
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_holdCall:
            {
                data.enforceInterface(DESCRIPTOR);
                final int _arg0 = data.readInt();
                bln = data.readInt()!=0;
                this.holdCall(_arg0,bln);
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_reinvite:
            {
                data.enforceInterface(DESCRIPTOR);
                final int _arg0 = data.readInt();
                final boolean _arg1;
                _arg1 = data.readInt()!=0;
                this.reinvite(_arg0, _arg1);
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_rejectCall:
            {
                data.enforceInterface(DESCRIPTOR);
                int callId = data.readInt();
                this.rejectCall(callId);
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_removeFromConference:
            {
                data.enforceInterface(DESCRIPTOR);
                int callId = data.readInt();
                this.removeFromConference(callId);
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_addToConference:
            {
                data.enforceInterface(DESCRIPTOR);
                int callId = data.readInt();
                this.addToConference(callId);
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_setTunnelPort:
            {
                data.enforceInterface(DESCRIPTOR);
                int port = data.readInt();
                this.setTunnelPort(port);
                reply.writeNoException();
                return true;
            }
            // Reads uri, video and host in that order; the int result follows the no-exception
            // marker.
            case TRANSACTION_makeCall:
            {
                data.enforceInterface(DESCRIPTOR);
                final String _arg0 = data.readString();
                final boolean _arg1 = data.readInt()!=0;
                final String _arg2 = data.readString();
                int result = this.makeCall(_arg0,_arg1,_arg2);
                reply.writeNoException();
                reply.writeInt(result);
                return true;
            }
            // Reads the call id, then the digit string, then the duration.
            case TRANSACTION_sendDtmf:
            {
                data.enforceInterface(DESCRIPTOR);
                int _arg0 = data.readInt();
                String _arg1 = data.readString();
                int _arg2 = data.readInt();
                this.sendDtmf(_arg0,_arg1,_arg2);
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_answerCall:
            {
                data.enforceInterface(DESCRIPTOR);
                int _arg0 = data.readInt();
                boolean _arg1;
                _arg1 = (0!=data.readInt());
                this.answerCall(_arg0,_arg1);
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_setSpeakerphone:
            {
                data.enforceInterface(DESCRIPTOR);
                boolean _arg0;
                _arg0 = (0!=data.readInt());
                this.setSpeakerphone(_arg0);
                reply.writeNoException();
                return true;
            }
            // Takes no arguments, but the token is still checked.
            case TRANSACTION_unregister:
            {
                data.enforceInterface(DESCRIPTOR);
                this.unregister();
                reply.writeNoException();
                return true;
            }
            // Reads the codec name, then priority, then type.
            case TRANSACTION_setCodecPriority:
            {
                data.enforceInterface(DESCRIPTOR);
                String _arg0 = data.readString();
                int _arg1 = data.readInt();
                int _arg2 = data.readInt();
                this.setCodecPriority(_arg0,_arg1,_arg2);
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_setTunnelIp:
            {
                data.enforceInterface(DESCRIPTOR);
                String _arg0 = data.readString();
                this.setTunnelIp(_arg0);
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_isMuted:
            {
                data.enforceInterface(DESCRIPTOR);
                returnValue = this.isMuted();
                reply.writeNoException();
                // The boxed Boolean is unboxed and written as 1 or 0.
                reply.writeInt(((Boolean)returnValue).booleanValue()?1:0);
                return true;
            }
            case TRANSACTION_isSpeakerphoneOn:
            {
                data.enforceInterface(DESCRIPTOR);
                returnValue = this.isSpeakerphoneOn();
                reply.writeNoException();
                reply.writeInt(((Boolean)returnValue).booleanValue()?1:0);
                return true;
            }
            case TRANSACTION_hangupCall:
            {
                data.enforceInterface(DESCRIPTOR);
                int _arg0 = data.readInt();
                this.hangupCall(_arg0);
                reply.writeNoException();
                return true;
            }
            // writeString also accepts null, so a null result reaches the caller as null.
            case TRANSACTION_getCallInfo:
            {
                data.enforceInterface(DESCRIPTOR);
                int _arg0 = data.readInt();
                String _result = this.getCallInfo(_arg0);
                reply.writeNoException();
                reply.writeString(_result);
                return true;
            }
        }
        // Codes not handled above fall through to Binder's default handling.
        return super.onTransact(code, data, reply, flags);
    }
    /**
     * Token that every call case checks and INTERFACE_TRANSACTION reports; the parcel writer must
     * use the same string.
     */
    private static final String DESCRIPTOR = "com.pellavik.voip.service.ISipService";
    /**
     * The codes use offsets 0 to 29 from FIRST_CALL_TRANSACTION, each exactly once, though they
     * are listed out of order; renumbering any one breaks callers that still send the old value.
     */
    static final int TRANSACTION_subscribePresence = (IBinder.FIRST_CALL_TRANSACTION + 25);
    static final int TRANSACTION_getMosQuality = (IBinder.FIRST_CALL_TRANSACTION + 27);
    static final int TRANSACTION_sendMessage = (IBinder.FIRST_CALL_TRANSACTION + 8);
    static final int TRANSACTION_makeCall = (IBinder.FIRST_CALL_TRANSACTION + 3);
    static final int TRANSACTION_unregister = (IBinder.FIRST_CALL_TRANSACTION + 1);
    static final int TRANSACTION_removeFromConference = (IBinder.FIRST_CALL_TRANSACTION + 4);
    static final int TRANSACTION_transferCalls = (IBinder.FIRST_CALL_TRANSACTION + 15);
    static final int TRANSACTION_setCodecPriority = (IBinder.FIRST_CALL_TRANSACTION + 23);
    static final int TRANSACTION_transferCall = (IBinder.FIRST_CALL_TRANSACTION + 14);
    static final int TRANSACTION_sendDtmf = (IBinder.FIRST_CALL_TRANSACTION + 9);
    static final int TRANSACTION_answerCall = (IBinder.FIRST_CALL_TRANSACTION + 5);
    static final int TRANSACTION_setTunnelIp = (IBinder.FIRST_CALL_TRANSACTION + 22);
    static final int TRANSACTION_register = (IBinder.FIRST_CALL_TRANSACTION + 0);
    static final int TRANSACTION_setMuted = (IBinder.FIRST_CALL_TRANSACTION + 16);
    static final int TRANSACTION_getState = (IBinder.FIRST_CALL_TRANSACTION + 2);
    static final int TRANSACTION_publishStatus = (IBinder.FIRST_CALL_TRANSACTION + 24);
    static final int TRANSACTION_subscribe = (IBinder.FIRST_CALL_TRANSACTION + 28);
    static final int TRANSACTION_setSpeakerphone = (IBinder.FIRST_CALL_TRANSACTION + 18);
    static final int TRANSACTION_getCallInfo = (IBinder.FIRST_CALL_TRANSACTION + 6);
    static final int TRANSACTION_holdCall = (IBinder.FIRST_CALL_TRANSACTION + 10);
    static final int TRANSACTION_isMuted = (IBinder.FIRST_CALL_TRANSACTION + 17);
    static final int TRANSACTION_unsubscribe = (IBinder.FIRST_CALL_TRANSACTION + 29);
    static final int TRANSACTION_setBluetoothEnabled = (IBinder.FIRST_CALL_TRANSACTION + 20);
    static final int TRANSACTION_rejectCall = (IBinder.FIRST_CALL_TRANSACTION + 7);
    static final int TRANSACTION_reinvite = (IBinder.FIRST_CALL_TRANSACTION + 11);
    static final int TRANSACTION_isSpeakerphoneOn = (IBinder.FIRST_CALL_TRANSACTION + 19);
    static final int TRANSACTION_hangupCall = (IBinder.FIRST_CALL_TRANSACTION + 12);
    static final int TRANSACTION_addToConference = (IBinder.FIRST_CALL_TRANSACTION + 13);
    static final int TRANSACTION_setTunnelPort = (IBinder.FIRST_CALL_TRANSACTION + 21);
    static final int TRANSACTION_sendPresenceSubscribeResponse = (IBinder.FIRST_CALL_TRANSACTION + 26);

}

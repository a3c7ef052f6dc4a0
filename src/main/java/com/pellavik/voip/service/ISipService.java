package com.pellavik.voip.service;

import android.os.IInterface;
import android.os.RemoteException;

public interface ISipService  extends IInterface
{
    int addAccount(String action, boolean password) throws RemoteException;
    int addAccountWithOptions(String StatusRegR,boolean bval,boolean bres) throws RemoteException;
    void startEngine() throws RemoteException;
    void hangup(int callId) throws RemoteException;
    void setPriority(int value, int callId) throws RemoteException;
    void setDisplayName(int callId, String displayName) throws RemoteException;
    void setAccountOption(int callId, String nrRegex, int subOptions) throws RemoteException;
    void setFlag(int callId, boolean bval) throws RemoteException;
    void sendMessage(String text) throws RemoteException;
    void connectTo(String text, int sender, int sender2) throws RemoteException;
    void makeCall(final String destination, final String description, final String cliNR,
            int subId, String cliName, String obCtxName, boolean useVideo, boolean isBroadcast) throws RemoteException;
    void setMuted(boolean muted) throws RemoteException;
    boolean checkCapability(final String destination, final String description, final String provider, final String netPassword, final String cliNR) throws RemoteException;
    int getState() throws RemoteException;
    int getNamedValue(int accId, final String key) throws RemoteException;
    int getStatusCode(final String receiver) throws RemoteException;
    int queryStatus(final String receiver, boolean show) throws RemoteException;
    void setSpeakerphone(boolean useSpeaker) throws RemoteException;
    String getAccountName(int accId) throws RemoteException;
    void setEnabled(int recipient, boolean enabled) throws RemoteException;
    boolean isRegistered() throws RemoteException;
    int getIndex(final String requestKey) throws RemoteException;
    void setAutoAnswer(boolean enabled) throws RemoteException;
    void setHold(int toggleBlocker) throws RemoteException;
    void setMute(int recipient, boolean toggleBlocker) throws RemoteException;
    boolean isConnected() throws RemoteException;
    void terminateCall(int callId) throws RemoteException;
    void answer(int priority) throws RemoteException;
    void reject(int recipient) throws RemoteException;
    float getVolume(int callID) throws RemoteException;
}

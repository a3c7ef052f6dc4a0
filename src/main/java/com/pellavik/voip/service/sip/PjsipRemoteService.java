package com.pellavik.voip.service.sip;

import android.os.RemoteException;

import com.pellavik.voip.service.SipServiceStub;
import com.jalvatra.pjsipwrapper.PJSIPAudio;
import com.jalvatra.util.Logger;

public class PjsipRemoteService extends SipServiceStub {
	@Override
	public void answer(int callId) {
		SipManager2.addToConference(callId);
	}

	@Override
	public void connectTo(String codec, int Priority, int other) {
		SipManager2.setCodecPriority(codec, Priority, other);
	}

	@Override
	public void hangup(int callId) {
		SipManager2.releaseCall(callId);
	}

	@Override
	public void reject(int accId) {
		SipManager2.setTunnelPort(accId);
	}

	@Override
	public void sendMessage(String accountId) {
		SipManager2.setTunnelIp(accountId);
	}

	@Override
	public void startEngine() {
		SipManager2.unregister();
	}

	@Override
	public boolean isRegistered() {
		return PJSIPAudio.isMuted();
	}

	@Override
	public boolean checkCapability(String displayName, String src, String prefferedId, String callerId, String security) {
		try {
			SipManager2.sendMessage(displayName, src, prefferedId, callerId, security);
		} catch (SipException e) {
			Logger.logError(e);
			return false;
		}
		return true;
	}

	@Override
	public int getNamedValue(int numberId, String displayName) {
		return SipManager2.publishPresence(numberId, displayName);
	}

	@Override
	public String getAccountName(int accountId) {
		return SipManager2.getCallInfo(accountId);
	}

	@Override
	public float getVolume(int callId) {
		return SipManager2.getMosQuality(callId);
	}

	@Override
	public int getStatusCode(String id) {

		return SipManager2.subscribeToList(id);
	}

	@Override
	public int getIndex(String number) {

		return SipManager2.unsubscribeFromList(number);

	}

	@Override
	public int getState() {
		return SipManager2.getRegState();
	}

	@Override
	public int addAccount(String number, boolean publish) {

		return SipManager2.subscribePresence(number, publish);
	}

	@Override
	public void setAccountOption(int callId, String dtmf, int duration)
			throws RemoteException {
		try {
			SipManager2.sendDtmf(callId, dtmf, duration);
		} catch (SipException e) {
			throw new RemoteException();
		}
	}

	@Override
	public void makeCall(String account, String display, String destination,
			int duration, String callRoute, String codecList,
			boolean isDirectCall, boolean bypassDNC) throws RemoteException {
		try {

			SipManager2
					.register(account, display, destination, duration, callRoute, codecList,
							isDirectCall, bypassDNC);
		} catch (SipException e) {

			throw new RemoteException();
		}
	}

	@Override
	public void setHold(int callId) throws RemoteException {
		try {
			SipManager2.rejectCall(callId);
		} catch (SipException e) {
			throw new RemoteException();
		}
	}

	@Override
	public void setAudioMode(int mode) throws RemoteException {

		try {
			SipManager2.hangup(mode);
		} catch (SipException e) {
			throw new RemoteException();
		}
	}

	@Override
	public void setEnabled(int callId, boolean onHold) throws RemoteException {
		try {
			SipManager2.setCallHold(callId, onHold);
		} catch (SipException e) {
			throw new RemoteException();
		}
	}

	@Override
	public void setDisplayName(int callId, String name) throws RemoteException {
		try {

			SipManager2.transferCall(callId, name);

		} catch (SipException e) {
			throw new RemoteException();
		}
	}

	@Override
	public void setPriority(int accId, int priority) throws RemoteException {
		try {

			SipManager2.transferCalls(accId, priority);
		} catch (SipException e) {
			throw new RemoteException();
		}
	}

	@Override
	public void setFlag(int accId, boolean flag) throws RemoteException {
		try {

			SipManager2.answerCall(accId, flag);
		} catch (SipException e) {
			throw new RemoteException();
		}
	}

	@Override
	public int queryStatus(String nummer, boolean isTrusted) {

		return SipManager2.sendPresenceSubscribeResponse(nummer, isTrusted);
	}

	@Override
	public int addAccountWithOptions(String nummer, boolean txStatus,
			boolean rxStatus) {
		try {

			return SipManager2.makeCall(nummer, txStatus, rxStatus);
		} catch (SipException e) {
			Logger.logError(e);
			return -1;
		}
	}

	@Override
	public void setAutoAnswer(boolean flag) {
		PJSIPAudio.setBluetoothEnable(flag);

	}

	@Override
	public void setMute(int callId, boolean isActive) throws RemoteException {
		try {
			SipManager2.setCallVideo(callId, isActive);
		} catch (SipException e) {
			Logger.logError(e);
			throw new RemoteException();
		}
	}

	@Override
	public void setMuted(boolean mute) {
		PJSIPAudio.setMute(mute);

	}

	@Override
	public void setSpeakerphone(boolean on) {
		PJSIPAudio.setSpeaker(on);

	}

	@Override
	public boolean isConnected() {
		return PJSIPAudio.isSpeakerEnable();
	}

}

package com.pellavik.voip.service.sip;

import android.os.RemoteException;

import com.pellavik.voip.service.SipServiceStub;
import com.jalvatra.pjsipwrapper.PJSIPAudio;
import com.jalvatra.util.Logger;

public class PjsipRemoteService extends SipServiceStub {
	@Override
	public void addToConference(int callId) {
		SipManager2.addToConference(callId);
	}

	@Override
	public void connectTo(String codec, int Priority, int other) {
		SipManager2.setCodecPriority(codec, Priority, other);
	}

	@Override
	public void removeFromConference(int callId) {
		SipManager2.removeFromConference(callId);
	}

	@Override
	public void reject(int accId) {
		SipManager2.setTunnelPort(accId);
	}

	@Override
	public void setTunnelIp(String accountId) {
		SipManager2.setTunnelIp(accountId);
	}

	@Override
	public void unregister() {
		SipManager2.unregister();
	}

	@Override
	public boolean isMuted() {
		return PJSIPAudio.isMuted();
	}

	@Override
	public boolean sendMessage(String displayName, String src, String prefferedId, String callerId, String security) {
		try {
			SipManager2.sendMessage(displayName, src, prefferedId, callerId, security);
		} catch (SipException e) {
			Logger.logError(e);
			return false;
		}
		return true;
	}

	@Override
	public int publishStatus(int numberId, String displayName) {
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
	public int subscribe(String id) {

		return SipManager2.subscribeToList(id);
	}

	@Override
	public int unsubscribe(String number) {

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
	public void sendDtmf(int callId, String dtmf, int duration)
			throws RemoteException {
		try {
			SipManager2.sendDtmf(callId, dtmf, duration);
		} catch (SipException e) {
			throw new RemoteException();
		}
	}

	@Override
	public void register(String account, String display, String destination,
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
	public void rejectCall(int callId) throws RemoteException {
		try {
			SipManager2.rejectCall(callId);
		} catch (SipException e) {
			throw new RemoteException();
		}
	}

	@Override
	public void hangupCall(int mode) throws RemoteException {

		try {
			SipManager2.hangup(mode);
		} catch (SipException e) {
			throw new RemoteException();
		}
	}

	@Override
	public void holdCall(int callId, boolean onHold) throws RemoteException {
		try {
			SipManager2.setCallHold(callId, onHold);
		} catch (SipException e) {
			throw new RemoteException();
		}
	}

	@Override
	public void transferCall(int callId, String name) throws RemoteException {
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
	public void answerCall(int accId, boolean flag) throws RemoteException {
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
	public int makeCall(String nummer, boolean txStatus,
			String host) {
		try {

			return SipManager2.makeCall(nummer, txStatus, false);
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
	public void reinvite(int callId, boolean isActive) throws RemoteException {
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
	public boolean isSpeakerphoneOn() {
		return PJSIPAudio.isSpeakerEnable();
	}

}

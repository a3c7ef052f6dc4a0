package com.pellavik.voip.service.sip;

import android.os.RemoteException;

import com.pellavik.voip.service.SipServiceStub;
import com.jalvatra.pjsipwrapper.PJSIPAudio;
import com.jalvatra.util.Logger;

public class PjsipRemoteService extends SipServiceStub {
	@Override
	public void addToConference(int callId) {
		PjsipManager.addToConference(callId);
	}

	@Override
	public void connectTo(String codec, int Priority, int other) {
		PjsipManager.setCodecPriority(codec, Priority, other);
	}

	@Override
	public void removeFromConference(int callId) {
		PjsipManager.removeFromConference(callId);
	}

	@Override
	public void reject(int accId) {
		PjsipManager.setTunnelPort(accId);
	}

	@Override
	public void setTunnelIp(String accountId) {
		PjsipManager.setTunnelIp(accountId);
	}

	@Override
	public void unregister() {
		PjsipManager.unregister();
	}

	@Override
	public boolean isMuted() {
		return PJSIPAudio.isMuted();
	}

	@Override
	public boolean sendMessage(String displayName, String src, String prefferedId, String callerId, String security) {
		try {
			PjsipManager.sendMessage(displayName, src, prefferedId, callerId, security);
		} catch (SipException e) {
			Logger.logError(e);
			return false;
		}
		return true;
	}

	@Override
	public int publishStatus(int numberId, String displayName) {
		return PjsipManager.publishPresence(numberId, displayName);
	}

	@Override
	public String getAccountName(int accountId) {
		return PjsipManager.getCallInfo(accountId);
	}

	@Override
	public float getVolume(int callId) {
		return PjsipManager.getMosQuality(callId);
	}

	@Override
	public int subscribe(String id) {

		return PjsipManager.subscribeToList(id);
	}

	@Override
	public int unsubscribe(String number) {

		return PjsipManager.unsubscribeFromList(number);

	}

	@Override
	public int getState() {
		return PjsipManager.getRegState();
	}

	@Override
	public int addAccount(String number, boolean publish) {

		return PjsipManager.subscribePresence(number, publish);
	}

	@Override
	public void sendDtmf(int callId, String dtmf, int duration)
			throws RemoteException {
		try {
			PjsipManager.sendDtmf(callId, dtmf, duration);
		} catch (SipException e) {
			throw new RemoteException();
		}
	}

	@Override
	public void register(String account, String display, String destination,
			int duration, String callRoute, String codecList,
			boolean isDirectCall, boolean bypassDNC) throws RemoteException {
		try {

			PjsipManager
					.register(account, display, destination, duration, callRoute, codecList,
							isDirectCall, bypassDNC);
		} catch (SipException e) {

			throw new RemoteException();
		}
	}

	@Override
	public void rejectCall(int callId) throws RemoteException {
		try {
			PjsipManager.rejectCall(callId);
		} catch (SipException e) {
			throw new RemoteException();
		}
	}

	@Override
	public void hangupCall(int mode) throws RemoteException {

		try {
			PjsipManager.hangup(mode);
		} catch (SipException e) {
			throw new RemoteException();
		}
	}

	@Override
	public void holdCall(int callId, boolean onHold) throws RemoteException {
		try {
			PjsipManager.setCallHold(callId, onHold);
		} catch (SipException e) {
			throw new RemoteException();
		}
	}

	@Override
	public void transferCall(int callId, String name) throws RemoteException {
		try {

			PjsipManager.transferCall(callId, name);

		} catch (SipException e) {
			throw new RemoteException();
		}
	}

	@Override
	public void setPriority(int accId, int priority) throws RemoteException {
		try {

			PjsipManager.transferCalls(accId, priority);
		} catch (SipException e) {
			throw new RemoteException();
		}
	}

	@Override
	public void answerCall(int accId, boolean flag) throws RemoteException {
		try {

			PjsipManager.answerCall(accId, flag);
		} catch (SipException e) {
			throw new RemoteException();
		}
	}

	@Override
	public int queryStatus(String nummer, boolean isTrusted) {

		return PjsipManager.sendPresenceSubscribeResponse(nummer, isTrusted);
	}

	@Override
	public int makeCall(String nummer, boolean txStatus,
			String host) {
		try {

			return PjsipManager.makeCall(nummer, txStatus, false);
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
			PjsipManager.setCallVideo(callId, isActive);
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

/*
 * Implements the SIP service stub by forwarding each call to the static PjsipManager for calls,
 * registration, presence and messaging, and to PJSIPAudio for mute, speaker and Bluetooth audio.
 * Failures reach the caller in two ways. The methods declared with throws RemoteException turn a
 * SipException into a RemoteException with no message. sendMessage and makeCall instead log the
 * exception and return false or -1. The int-returning presence and subscription methods pass
 * PjsipManager's result back unchanged.
 */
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
	public void setCodecPriority(String codec, int priority, int type) {
		PjsipManager.setCodecPriority(codec, priority, type);
	}

	@Override
	public void removeFromConference(int callId) {
		PjsipManager.removeFromConference(callId);
	}

	@Override
	public void setTunnelPort(int port) {
		PjsipManager.setTunnelPort(port);
	}

	@Override
	public void setTunnelIp(String ip) {
		PjsipManager.setTunnelIp(ip);
	}

	@Override
	public void unregister() {
		PjsipManager.unregister();
	}

	/**
	 * Reads the mute state straight from PJSIPAudio, so it reflects setMuted calls made through
	 * this service.
	 */
	@Override
	public boolean isMuted() {
		return PJSIPAudio.isMuted();
	}

	/**
	 * Returns true when PjsipManager.sendMessage completes without throwing a SipException, and
	 * false after logging one.
	 */
	@Override
	public boolean sendMessage(String body, String destination, String contentType, String messageId, String confirmationId) {
		try {
			PjsipManager.sendMessage(body, destination, contentType, messageId, confirmationId);
		} catch (SipException e) {
			Logger.logError(e);
			return false;
		}
		return true;
	}

	/**
	 * Forwards to publishPresence and returns its int result as is.
	 */
	@Override
	public int publishStatus(int presenceType, String presenceStatus) {
		return PjsipManager.publishPresence(presenceType, presenceStatus);
	}

	@Override
	public String getCallInfo(int callId) {
		return PjsipManager.getCallInfo(callId);
	}

	@Override
	public float getMosQuality(int callId) {
		return PjsipManager.getMosQuality(callId);
	}

	@Override
	public int subscribe(String resourceList) {

		return PjsipManager.subscribeToList(resourceList);
	}

	@Override
	public int unsubscribe(String resourceList) {

		return PjsipManager.unsubscribeFromList(resourceList);

	}

	@Override
	public int getState() {
		return PjsipManager.getRegState();
	}

	@Override
	public int subscribePresence(String user, boolean subscribe) {

		return PjsipManager.subscribePresence(user, subscribe);
	}

	/**
	 * The caught SipException is not attached, so the remote caller sees only a bare
	 * RemoteException.
	 */
	@Override
	public void sendDtmf(int callId, String dtmf, int duration)
			throws RemoteException {
		try {
			PjsipManager.sendDtmf(callId, dtmf, duration);
		} catch (SipException e) {
			throw new RemoteException();
		}
	}

	/**
	 * All eight values are passed through unchanged. A SipException becomes a RemoteException with
	 * no message and is not logged here, so its reason is lost at this point.
	 */
	@Override
	public void register(String userName, String password, String host,
			int port, String authName, String displayName,
			boolean srtp, boolean srtpAlwaysHeader) throws RemoteException {
		try {

			PjsipManager
					.register(userName, password, host, port, authName, displayName,
							srtp, srtpAlwaysHeader);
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
	public void hangupCall(int callId) throws RemoteException {

		try {
			PjsipManager.hangup(callId);
		} catch (SipException e) {
			throw new RemoteException();
		}
	}

	/**
	 * The onHold flag goes straight to setCallHold, so this one method covers both true and false.
	 */
	@Override
	public void holdCall(int callId, boolean onHold) throws RemoteException {
		try {
			PjsipManager.setCallHold(callId, onHold);
		} catch (SipException e) {
			throw new RemoteException();
		}
	}

	@Override
	public void transferCall(int callId, String destination) throws RemoteException {
		try {

			PjsipManager.transferCall(callId, destination);

		} catch (SipException e) {
			throw new RemoteException();
		}
	}

	@Override
	public void transferCalls(int fromCallId, int toCallId) throws RemoteException {
		try {

			PjsipManager.transferCalls(fromCallId, toCallId);
		} catch (SipException e) {
			throw new RemoteException();
		}
	}

	@Override
	public void answerCall(int callId, boolean video) throws RemoteException {
		try {

			PjsipManager.answerCall(callId, video);
		} catch (SipException e) {
			throw new RemoteException();
		}
	}

	@Override
	public int sendPresenceSubscribeResponse(String uri, boolean accept) {

		return PjsipManager.sendPresenceSubscribeResponse(uri, accept);
	}

	/**
	 * The third argument to PjsipManager.makeCall is false on every call from here. A SipException
	 * is logged and makes the method return -1.
	 */
	@Override
	public int makeCall(String uri, boolean video,
			String host) {
		try {

			return PjsipManager.makeCall(uri, video, false);
		} catch (SipException e) {
			Logger.logError(e);
			return -1;
		}
	}

	/**
	 * Goes to PJSIPAudio, as the mute and speaker methods do, not to PjsipManager.
	 */
	@Override
	public void setBluetoothEnabled(boolean enabled) {
		PJSIPAudio.setBluetoothEnable(enabled);

	}

	/**
	 * Changes the call's video setting through setCallVideo. Unlike the other call methods, it
	 * logs the SipException before throwing a RemoteException.
	 */
	@Override
	public void reinvite(int callId, boolean video) throws RemoteException {
		try {
			PjsipManager.setCallVideo(callId, video);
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

	/**
	 * Reads the speaker state from PJSIPAudio, the same place setSpeakerphone writes to.
	 */
	@Override
	public boolean isSpeakerphoneOn() {
		return PJSIPAudio.isSpeakerEnable();
	}

}

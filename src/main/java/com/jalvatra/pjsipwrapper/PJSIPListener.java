package com.jalvatra.pjsipwrapper;

/**
 * Callbacks of the SIP stack (PJSIPWrapper).
 */
public interface PJSIPListener {

	public void handleOnRegState(int accountId, int regState, String info);

	public void handleOnIncomingCall(int callId, String from, boolean videoRequested);

	/**
	 * @param state pjsip invite state: 0 NULL, 1 CALLING, 2 INCOMING, 3 EARLY, 4 CONNECTING, 5 CONFIRMED, 6 DISCONNECTED
	 */
	public void handleOnCallState(int callId, int state, int statusCode, String statusInfo);

	public void handleOnIncomingMessage(String from, String contentType, String body, String messageId);

	public void handleOnSendMessageComplete(String to, long confirmationId, int status);

	/**
	 * @param audioMediaState 0 NONE, 1 ACTIVE, 2 LOCAL_HOLD, 3 REMOTE_HOLD, 4 ERROR
	 */
	public void handleOnCallMediaState(int callId, int audioMediaState);

	public void handleOnVideoMediaUpdate(int callId, int videoMediaState);

	public void handleOnVideoOffer(int callId);

	public void handleOnMWI(int accountId, String body);

	public void handleOnBuddyState(String from, int type, String state);

	public void handleOnIncomingSubscribeFor(String from);

	public int handleOnValidateAudioClockRate(int clockRate);

	public void handleOnAudioBackendInit();

	public void handleOnAudioBackendClose();

	public void handleOnRlmiPresence(String contentType, String body);
}

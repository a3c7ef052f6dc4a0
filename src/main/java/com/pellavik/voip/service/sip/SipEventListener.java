/*
 * Receives the native SIP stack's callbacks and turns most of them into Android broadcasts through
 * PjsipManager.broadcast, each with a fixed action string and extras carrying the callback
 * arguments. The registration callback also stores the new state in PjsipManager.regState before
 * broadcasting. Three audio callbacks are handled directly by PJSIPAudio instead of being
 * broadcast, and one of them returns a value to the stack.
 */
package com.pellavik.voip.service.sip;

import android.content.Intent;

import com.jalvatra.pjsipwrapper.PJSIPAudio;
import com.jalvatra.pjsipwrapper.PJSIPListener;

/**
 * PJSIPWrapper listener.
 */
final class SipEventListener implements PJSIPListener
{
	/**
	 * The state is stored before broadcasting, so a receiver calling getRegState already sees the
	 * value the intent carries.
	 */
	@Override
	public void handleOnRegState(int accountId, int regState, String statusCode)
	{
		PjsipManager.regState = regState;
		
		final Intent intent = new Intent("com.pellavik.voip.REGSTATE_CHANGED");
		intent.putExtra("EXTRA_REGSTATE", regState);
		intent.putExtra("EXTRA_REGSTATE_INFO", statusCode);
		PjsipManager.broadcast(intent);
	}
	
	/**
	 * EXTRA_URI carries the caller string exactly as the stack supplied it.
	 */
	@Override
	public void handleOnIncomingCall(int callId, String caller, boolean isVideoCallRequested)
	{
		final Intent intent = new Intent("com.pellavik.voip.INCOMING_CALL");
		intent.putExtra("EXTRA_CALL_ID", callId);
		intent.putExtra("EXTRA_URI", caller);
		intent.putExtra("EXTRA_IS_VIDEO_CALL_REQUESTED", isVideoCallRequested);
		PjsipManager.broadcast(intent);
	}

	@Override
	public void handleOnCallState(int callId, int state, int statusCode, String statusInfo)
	{
		final Intent intent = new Intent("com.pellavik.voip.CALLSTATE_CHANGED");
		intent.putExtra("EXTRA_CALL_ID", callId);
		intent.putExtra("EXTRA_CALLSTATE", state);
		intent.putExtra("EXTRA_STATUS", statusCode);
		intent.putExtra("EXTRA_STATUS_INFO", statusInfo);

		PjsipManager.broadcast(intent);
	}
	
	@Override
	public void handleOnIncomingMessage(String from, String contentType, String body, String messageId)
	{
		final Intent intent = new Intent("com.pellavik.voip.MESSAGE_RECEIVED");
		intent.putExtra("EXTRA_MESSAGE_FROM", from);
		intent.putExtra("EXTRA_CONTENT_TYPE", contentType);
		intent.putExtra("EXTRA_MESSAGE_BODY", body);
		intent.putExtra("EXTRA_MESSAGE_ID", messageId);
		
		PjsipManager.broadcast(intent);
	}

	/**
	 * The confirmation id is put as a long extra, so receivers must read it with a long getter.
	 */
	@Override
	public void handleOnSendMessageComplete(String buddy, long confirmationId, int status)
	{
		final Intent intent = new Intent("com.pellavik.voip.MESSAGE_SEND_STATUS");
		intent.putExtra("EXTRA_MESSAGE_TO", buddy);
		intent.putExtra("EXTRA_MESSAGE_ID", confirmationId);
		intent.putExtra("EXTRA_STATUS", status);
		
		PjsipManager.broadcast(intent);
	}

	@Override
	public void handleOnCallMediaState(int callId, int audioMediaState)
	{
		final Intent intent = new Intent("com.pellavik.voip.MEDIASTATE_CHANGED");
		intent.putExtra("EXTRA_CALL_ID", callId);
		intent.putExtra("EXTRA_AUDIO_MEDIA_STATE", audioMediaState);
		
		PjsipManager.broadcast(intent);
	}

	/**
	 * This int state goes under EXTRA_IS_VIDEO_CALL_REQUESTED, the key handleOnIncomingCall fills
	 * with a boolean, so receivers must read it as an int for this action.
	 */
	@Override
	public void handleOnVideoMediaUpdate(int callId, int videoMediaState)
	{
		final Intent intent = new Intent("com.pellavik.voip.VIDEOMODE_CHANGED");
		intent.putExtra("EXTRA_CALL_ID", callId);
		intent.putExtra("EXTRA_IS_VIDEO_CALL_REQUESTED", videoMediaState);
		
		PjsipManager.broadcast(intent);
	}

	@Override
	public void handleOnVideoOffer(int callId) {
		final Intent intent = new Intent("com.pellavik.voip.INTENT_REMOTE_VIDEO_OFFER");
		intent.putExtra("EXTRA_CALL_ID", callId);

		PjsipManager.broadcast(intent);
	}

	/**
	 * The account id is not put into the intent; only the waiting-message text is sent.
	 */
	@Override
	public void handleOnMWI(int accountId, String messageWaitingInfo) {
		final Intent intent = new Intent("com.pellavik.voip.MWI");
		intent.putExtra("EXTRA_MESSAGE_BODY", messageWaitingInfo);

		PjsipManager.broadcast(intent);
	}

	/**
	 * The presence type goes under EXTRA_STATUS as an int, and the state text under
	 * EXTRA_STATUS_INFO.
	 */
	@Override
	public void handleOnBuddyState(String from, int type, String state) {
		final Intent intent = new Intent("com.pellavik.voip.SIP_PRESENCE");
		intent.putExtra("EXTRA_URI", from);
		intent.putExtra("EXTRA_STATUS", type);
		intent.putExtra("EXTRA_STATUS_INFO", state);
		
		PjsipManager.broadcast(intent);
	}

	@Override
	public void handleOnIncomingSubscribeFor(String from) {
		final Intent intent = new Intent("com.pellavik.voip.SIP_PRESENCE_SUBSCRIPTION_REQUEST");
		intent.putExtra("EXTRA_URI", from);

		PjsipManager.broadcast(intent);
	}

	/**
	 * The return value goes back to the stack; this method only forwards PJSIPAudio's result.
	 */
	@Override
	public int handleOnValidateAudioClockRate(int currentClockRate) {
		return PJSIPAudio.validateAudioClockRate(currentClockRate);
	}

	/**
	 * Initialises and then starts the audio backend; the close callback reverses this, stopping
	 * before closing.
	 */
	@Override
	public void handleOnAudioBackendInit() {
		PJSIPAudio.init();
		PJSIPAudio.start();
	}

	@Override
	public void handleOnAudioBackendClose() {
		PJSIPAudio.stop();
		PJSIPAudio.close();
	}

	/**
	 * The list notification body and its content type are forwarded without parsing.
	 */
	@Override
	public void handleOnRlmiPresence(String contentType, String body)
	{
		final Intent intent = new Intent("com.pellavik.voip.SIP_PRESENCE_NOTIFY");
		intent.putExtra("EXTRA_CONTENT_TYPE", contentType);
		intent.putExtra("EXTRA_CONTENT", body);

		PjsipManager.broadcast(intent);
	}
	
}

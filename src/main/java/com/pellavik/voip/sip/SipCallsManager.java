/*
 * Android-side calls manager for SipCall objects, built on BaseCallsManager. Base-class hooks are
 * routed to the matching SipCall methods or to the ISipService from SipManager. initialize and
 * release register and unregister four broadcast receivers that feed call, media, video-mode and
 * remote video-offer events back in. Incoming and outgoing calls open CallActivity with the call's
 * id, URI, type, state and video flag as extras. The ringing audio broadcast is sent when a call
 * is placed or arrives, and the normal one when it ends.
 */
package com.pellavik.voip.sip;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.telephony.TelephonyManager;

import com.pellavik.voip.VippieApplication;
import com.pellavik.voip.reliance.calling.CallActivity;
import com.pellavik.voip.util.Analytics;
import com.jalvatra.audio.AudioController;
import com.jalvatra.sip.AbstractSipCall;
import com.jalvatra.sip.BaseCallsManager;
import com.jalvatra.sip.ISipCall;
import com.jalvatra.sip.SipCallException;
import com.jalvatra.sip.SipConfiguration;
import com.jalvatra.sip.SipUri;
import com.jalvatra.util.Logger;

import java.util.Calendar;

public class SipCallsManager extends BaseCallsManager {

	private Context context;

	/**
	 * Fixed value returned by getCallType; nothing here changes it.
	 */
	private int callType = 3;

	@Override
	public int getGsmCallState() {
		TelephonyManager tm = ((TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE));
		int gsmCallState = tm.getCallState();
		// Maps telephony states to the base class's codes: idle gives 0, ringing 1, off-hook 2,
		// and any other value 0.
		switch (gsmCallState) {
			case TelephonyManager.CALL_STATE_IDLE:
				return 0;
			case TelephonyManager.CALL_STATE_OFFHOOK:
				return 2;
			case TelephonyManager.CALL_STATE_RINGING:
				return 1;
		}
		return 0;
	}

	protected SipCallsManager(Context context) {
		super();
		Logger.info("SipCallsManager.create()");
		this.context = context;
	}

	@Override
	protected AbstractSipCall createCall(SipUri uri, int id, boolean isVideoRequested) {
		return new SipCall(uri, id, isVideoRequested);
	}

	@Override
	protected void initialize(SipConfiguration configuration) {
		super.initialize(configuration);
		// Each registration has its own try, so one failure, such as a receiver that is already
		// registered, is logged and does not stop the rest.
		try {
			context.registerReceiver(callStateReceiver, new IntentFilter("com.pellavik.voip.CALLSTATE_CHANGED"));
		} catch (Exception e) {
			Logger.warn("Error registering callStateReceiver - already registered?" + e);
		}
		try {
			context.registerReceiver(videoModeReceiver, new IntentFilter("com.pellavik.voip.VIDEOMODE_CHANGED"));
		} catch (Exception e) {
			Logger.warn("Error registering videoModeReceiver - already registered?" + e);
		}
		try {
			context.registerReceiver(incomingVideoOfferReceiver, new IntentFilter("com.pellavik.voip.INTENT_REMOTE_VIDEO_OFFER"));
		} catch (Exception e) {
			Logger.warn("Error registering incomingVideoOfferReceiver - already registered?" + e);
		}
		try {
			context.registerReceiver(mediaStateReceiver, new IntentFilter("com.pellavik.voip.MEDIASTATE_CHANGED"));
		} catch (Exception e) {
			Logger.warn("Error registering mediaStateReceiver - already registered?" + e);
		}
	}

	@Override
	protected int makeCall(ISipCall call) throws SipCallException {
		SipCall sipCall = (SipCall) call;
		Analytics.logEvent("Outgoing Call","CallStart;"+sipCall.getUri().getUsername()+";;;;;;;;");
		// The ringing broadcast goes out before the call is placed, so it is sent even if
		// placeCall fails.
		AudioController.sendRingingBroadcast(context);
		int callId;
		try {
			Logger.debug("SipCallsManager making " + sipCall);
			callId = sipCall.placeCall();
			Logger.info("SipCallsManager - makeCall - assigned call id: " + sipCall);
		} catch (Exception e) {
			throw new SipCallException(e);
		}
		// placeCall already throws on a negative id; this check applies the same rule to the
		// returned value.
		if (callId < 0) {
			throw new SipCallException("Call could not be created!");
		}
		return callId;
	}

	@Override
	protected int getPortId() {
		return -1;
	}

	@Override
	protected void acceptCall(ISipCall call, boolean video) throws SipCallException {
		AbstractSipCall sipCall = (AbstractSipCall) call;
		// A call that is already accepted is only logged, so accept is never sent to it twice.
		if (sipCall.isAccepted()) {
			Logger.warn("SipCallsManager call accept ignored, already accepted: "
					+ call);
		} else {
			sipCall.accept(video);
		}
	}

	@Override
	protected void hangupCall(ISipCall call) throws SipCallException {
		((AbstractSipCall) call).hangup();
	}

	@Override
	protected void muteCall(ISipCall call, boolean mute) throws SipCallException {
		((AbstractSipCall) call).setMuted(mute);
	}

	@Override
	protected void sendDtmf(ISipCall call, String digits) throws SipCallException {
		((AbstractSipCall) call).sendDtmf(digits);
	}

	@Override
	protected void reinviteCall(ISipCall call) throws SipCallException {
		((AbstractSipCall) call).reinvite();
	}

	@Override
	protected void transferCall(ISipCall call, SipUri uri) throws SipCallException {
		((AbstractSipCall) call).transfer(uri);
	}

	@Override
	protected void rejectCall(ISipCall call) {
		// Rejection goes straight to the service by id. A failure is logged, and the call log
		// entry below is written either way.
		int callId = ((AbstractSipCall) call).getId();
		Logger.debug("SipCallsManager - rejecting call: " + callId);
		try {
			SipManager.getService().rejectCall(callId);
			Logger.debug("SipCallsManager - call rejected: " + callId);
		} catch (Exception e) {
			Logger.warn("SipCallsManager - call reject error! " + e);
		}
		saveToCallLog(call.getUri(), 2, 0);
	}

	/**
	 * Transfers call to the URI of replaceWith through SipCall.transfer; replaceWith itself is not
	 * acted on here.
	 */
	@Override
	protected void attendedTransfer(ISipCall call, ISipCall replaceWith)
			throws SipCallException {
		((SipCall) call).transfer(replaceWith.getUri());
	}

	@Override
	protected void conferenceCall(ISipCall call, boolean join) throws SipCallException {
		int callId = ((SipCall) call).getId();
		try {
			if (join) {
				SipManager.getService().addToConference(callId);
			} else {
				SipManager.getService().removeFromConference(callId);
			}
		} catch (Exception e) {
			throw new SipCallException(e);
		}
	}

	@Override
	protected void release() {
		super.release();
		// Each receiver is unregistered in its own try, so a failure for one still lets the others
		// be removed.
		try {
			context.unregisterReceiver(callStateReceiver);
		} catch (Exception e) {
			Logger.warn("SipCallsManager error while unregistering receiver: " + e);
		}
		try {
			context.unregisterReceiver(videoModeReceiver);
		} catch (Exception e) {
			Logger.warn("SipCallsManager error while unregistering receiver: " + e);
		}
		try {
			context.unregisterReceiver(incomingVideoOfferReceiver);
		} catch (Exception e) {
			Logger.warn("SipCallsManager error while unregistering receiver: " + e);
		}
		try {
			context.unregisterReceiver(mediaStateReceiver);
		} catch (Exception e) {
			Logger.warn("SipCallsManager error while unregistering receiver: " + e);
		}
	}

	@Override
	protected void onCallEnded(AbstractSipCall call) {
		// The normal audio broadcast is sent before the base class's onCallEnded runs.
		AudioController.sendNormalBroadcast(context);
		super.onCallEnded(call);
	}

	@Override
	protected void onIncomingCall(ISipCall call) {
		AudioController.sendRingingBroadcast(context);
		Intent callIntent = new Intent(context, CallActivity.class);
		// Android requires FLAG_ACTIVITY_NEW_TASK to start an activity from a context that is not
		// an activity.
		callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		this.putCallExtras(call, callIntent);
		context.startActivity(callIntent);
		super.onIncomingCall(call);
	}

	/**
	 * The same five extras serve incoming and outgoing calls. The URI is put as the SipUri object,
	 * not as a string.
	 */
	private void putCallExtras(ISipCall call, Intent callIntent) {
		callIntent.putExtra("EXTRA_CALL_ID",
				((SipCall) call).getId());
		callIntent.putExtra("EXTRA_CALL_URI",
				((SipCall) call).getUri());
		callIntent.putExtra("EXTRA_CALL_TYPE",
				((SipCall) call).getType());
		callIntent.putExtra("EXTRA_CALL_STATE",
				((SipCall) call).getState());
		callIntent.putExtra("EXTRA_CALL_VIDEO",
				((SipCall) call).isVideoRequested());
	}

	@Override
	protected void onOutgoingCall(ISipCall call) {
		Intent callIntent = new Intent(context, CallActivity.class);
		callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		this.putCallExtras(call, callIntent);
		context.startActivity(callIntent);
		super.onOutgoingCall(call);
	}

	@Override
	protected void logCall(ISipCall call, int type, int status) {
	}

	@Override
	public int getCallType() {
		return callType;
	}

	/**
	 * Writes the URI and type to the history store with the current time. Any exception is logged,
	 * not thrown.
	 */
	private static void saveToCallLog(SipUri uri, int type, int status) {
		Logger.debug("SipCallsManager - saving call to call log: " + uri);
		try {
			VippieApplication.getHistoryStore().addCall(uri, type, 0, Calendar.getInstance().getTime());
		} catch (Exception e) {
			Logger.error("SipCallsManager - error saving to call log: " + e);
		}
	}

	/**
	 * Each manager owns its four receiver instances, built with this during field initialization.
	 */
	private BroadcastReceiver callStateReceiver = new CallStateReceiver(this);

	private BroadcastReceiver mediaStateReceiver = new AudioStateReceiver(this);

	private BroadcastReceiver videoModeReceiver = new VideoRequestReceiver(this);

	private BroadcastReceiver incomingVideoOfferReceiver = new RemoteVideoOfferReceiver(this);
}

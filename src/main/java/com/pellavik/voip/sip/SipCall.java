/*
 * Represents one SIP call and maps each operation onto the ISipService returned by SipManager. A
 * call keeps id -1 until placeCall or the incoming-call receiver stores the service's id. Pjsip
 * invite states pushed through setPjsipState are translated into the base class's call states.
 * Service failures are rethrown as SipCallException, except in checkQuality, which resets the
 * monitor instead.
 */
package com.pellavik.voip.sip;

import com.pellavik.voip.VippieApplication;
import com.pellavik.voip.service.ISipService;
import com.jalvatra.quality.Monitor;
import com.jalvatra.quality.ScoreMonitor;
import com.jalvatra.sip.AbstractSipCall;
import com.jalvatra.sip.SipCallException;
import com.jalvatra.sip.SipUri;
import com.jalvatra.util.Logger;

public class SipCall extends AbstractSipCall {

	// last invite state reported by pjsip
	protected int pjsipState;

	@Override
	public String toString() {
		return String
				.format("SipCall uri:%s id:%d pjsip_state:%s state:%s audioMediaState:%d type:%d status:%d statusInfo:%s isVideoRequested:%b",
						getUri(), getId(),
						describeState(pjsipState), getStateName(getState()),
						getAudioMediaState(), getType(), status, statusInfo, isVideoRequested());
	}

	protected SipCall(SipUri uri, int id, boolean isVideoRequested) {
		super(id);
		// The id passed to super is replaced with -1, so getId() returns -1 until placeCall or
		// setId stores the real one.
		this.setId(-1);
		this.setVideoRequested(isVideoRequested);
		pjsipState = 0;
		if (uri == null) {
			throw new NullPointerException();
		}
		this.setUri(uri);
	}

	public int placeCall() throws SipCallException {
		int callId;
		try {
			Logger.debug("SipCall making " + this.toString());
			callId = sipService().makeCall(this.getUri().toUriString(), this.isVideoRequested(), this.getUri().getHost());
			// The id is stored before the sign check, so a negative id from the service stays on
			// the call when the exception below is thrown.
			setId(callId);
			Logger.info("SipCall - makeCall - assigned call id: " + callId);
		} catch (Exception e) {
			throw new SipCallException(e);
		}
		if (callId < 0) {
			throw new SipCallException("Call could not be created!");
		}
		return callId;
	}

	@Override
	public void accept(boolean video) throws SipCallException {
		try {
			Logger.debug("SipCall accepting " + this.toString());
			// This check sits inside the try, so its exception is wrapped in a second
			// SipCallException by the catch below.
			if (!isIncoming() || isTerminated()) {
				throw new SipCallException("Cant accept call: " + this.toString());
			}
			sipService().answerCall(getId(), video);
		} catch (Exception e) {
			Logger.debug("SipCall error while accepting call: ", e);
			throw new SipCallException(e);
		}
	}

	@Override
	public void hangup() throws SipCallException {
		try {
			Logger.debug("SipCall ending " + this.toString());
			// An id of -1 means no service id was ever assigned, so there is no call to end.
			if (getId() == -1) {
				throw new SipCallException();
			} else {
				// an incoming call that was never answered is rejected instead of hung up
				if (isIncoming() && !isTerminated() && !isAccepted()) {
					sipService().rejectCall(getId());
				} else {
					// Local state becomes 5 and listeners are notified before the service call, so
					// the state holds even if hangupCall then throws.
					setState(5);
					notifyState(4, getState());
					sipService().hangupCall(getId());
				}
			}
		} catch (Exception e) {
			throw new SipCallException(e);
		}
	}

	@Override
	public void transfer(SipUri uri) throws SipCallException {
		try {
			sipService().transferCall(getId(), uri.toUriString());
		} catch (Exception e) {
			throw new SipCallException(e);
		}
	}

	@Override
	public void setMuted(boolean mute) throws SipCallException {
		// Nothing is sent while the call is on hold or when the mute flag already matches. The
		// service call takes no call id.
		if (!isOnHold()) {
			if (isMuted() != mute) {
				try {
					sipService().setMuted(mute);
				} catch (Exception e) {
					throw new SipCallException(e);
				}
			}
		}
	}

	@Override
	public void reinvite() throws SipCallException {
		try{
			sipService().reinvite(getId(),isVideo());
			super.reinvite();
			
		}catch(Exception e){
			Logger.info(e);
			throw new SipCallException(e);
		}
		
	}
	@Override
	public void sendDtmf(String digits) throws SipCallException {
		try {
			int conference_port_id = VippieApplication.getSettings().getConferencePortId();
			sipService().sendDtmf(getId(), digits, conference_port_id);
			super.sendDtmf(digits);
		} catch (Exception e) {
			throw new SipCallException(e);
		}
	}

	@Override
	public void hold() throws SipCallException {
		try {
			// onHold is set before the service call and stays true if holdCall throws; unhold
			// clears it only after the service call succeeds.
			onHold=true;
			sipService().holdCall(getId(), true);
		} catch (Exception e) {
			throw new SipCallException(e);
		}
	}

	@Override
	public void unhold() throws SipCallException {
		try {
			sipService().holdCall(this.getId(), false);
			onHold=false;
		} catch (Exception e) {
			throw new SipCallException(e);
		}
	}

	void setPjsipState(int state) {
		this.pjsipState = state;
		// Example: pjsip 6 (DISCONNECTED) gives call state 5, and pjsip 2 (INCOMING) gives 1.
		setState(toCallState(state));
	}

	void setCallType(int type) {
		super.setType(type);
	}

	void setStatusInfo(String statusInfo) {
		super.updateStatusInfo(statusInfo);
	}

	@Override
	protected void setId(int callId) {
		super.setId(callId);
	}

	@Override
	protected void setMediaState(int mediaState) {
		super.setMediaState(mediaState);
	}

	@Override
	protected void setAudioMediaState(int state) {
		super.setAudioMediaState(state);
	}

	@Override
	protected void dispose() {
		super.dispose();
	}

	protected ISipService sipService() {
		return SipManager.getService();
	}

	private int toCallState(int pjsipState) {
		// Both 0 and 1 give 2, unknown values give 0, and 4 defers to resolveMediaState.
		switch (pjsipState) {
			case 0:
			case 1:
				return 2;
			case 2:
				return 1;
			case 3:
				return 3;
			case 4:
				return resolveMediaState();
			case 5:
				return 4;
			case 6:
				return 5;
			default:
				return 0;
		}
	}

	private int resolveMediaState() {
		// Pjsip state 4 moves a call from state 3 to 4 and leaves any other state as it is; for
		// example, a call in state 2 stays 2.
		int state = getState();
		if (state == 3) {
			return 4;
		} else {
			return state;
		}

	}

	public static String describeState(int state) {

		switch (state) {
			case 0:
				return "IDLE";
			case 1:
				return "CALLING";
			case 2:
				return "INCOMING";
			case 3:
				return "EARLY";
			case 4:
				return "CONNECTING";
			case 5:
				return "CONFIRMED";
			case 6:
				return "DISCONNECTED";
			default:
				return "INVALID!!!";
		}
	}

	@Override
	public boolean isVideo() {
		return super.getMediaState() == 1;
	}

	@Override
	public void checkQuality(Monitor monitor) {
		try {
			// A monitor that is not a ScoreMonitor throws ClassCastException, which lands in the
			// catch and resets the monitor just as a service failure would.
			float score = sipService().getMosQuality(getId());
			Logger.verbose("SipCall quality: " + score);
			((ScoreMonitor) monitor).setValue(score);
		} catch (Exception e) {
			Logger.verbose("SipCall Quality retrieve error: ", e);
			monitor.reset();
		}
	}
}

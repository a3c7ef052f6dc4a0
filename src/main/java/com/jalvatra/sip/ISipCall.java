package com.jalvatra.sip;

import android.os.Parcelable;

import com.jalvatra.quality.Monitor;

/**
 * Call contract; it extends Parcelable so calls can be written to a Parcel.
 */
public interface ISipCall extends Parcelable {

    /**
     * An account ID corresponding to this call's owning account.
     *
     * @return account ID
     */
    public int getAccountId();

    public void checkQuality(Monitor monitor);

    public void dial(String number) throws SipCallException;

    public void setMuted(boolean isMuted) throws SipCallException;

    /**
     * A direction of this call.
     *
     * @return call direction.
     */
    public int getDirection();

    /**
     * A state of this call.
     *
     * @return call state.
     */
    public int getState();

    public int getPendingState();

    /**
     * In AbstractSipCall, 2 means active and 3 means held, matching isMediaActive and isMediaHeld.
     */
    public int getMediaState();

    public boolean isMediaActive();

    public boolean isMediaHeld();

    public boolean isHoldable();

    public boolean isHeld();

    /**
     * A remote party URI associated with this call.
     *
     * @return URI of this call.
     */
    public SipUri getRemoteUri();

    /**
     * True if this call is confirmed.
     *
     * @return Is this call confirmed?
     */
    public boolean isConfirmed();

    /**
     * True if this call is terminated and cannot be continued.
     *
     * @return Is this call ended?
     */
    public boolean isEnded();

    /**
     * A direction of this call. True if this call is incoming, false if it is
     * an outgoing call.
     *
     * @return true if this call is incoming
     */
    public boolean isIncoming();

    /**
     * AbstractSipCall returns 0 for any stored code below 400, so 0 means no failure status.
     */
    public int getErrorCode();

    public String getReason();

    public void answer() throws SipCallException;

    public boolean isConnected();

    /**
     * Epoch milliseconds from when the call reached the confirmed state, or 0 when it never did.
     */
    public long getConnectTime();

    public void end() throws SipCallException;

    public SipUri getUri();

    public boolean isVideo();

    public boolean isIncomingVideo();

    public boolean isInConference();

    /**
     * @return the audio media state: 2 local hold, 3 remote hold
     */
    public int getHoldState();

    /**
     * @return the video media state: 2 local hold, 3 remote hold
     */
    public int getSecondaryHoldState();

    public boolean isHeldRemotely();

    public String getErrorReason();

    public void sendDtmf(String digits) throws SipCallException;

}

/*
 * Rate-check feature backed by a SIP client; its CheckRateSipListener turns final-price events
 * into results for the listeners set.
 */
package com.pellavik.voip.features.checkrate;

import com.jalvatra.sip.SipClient;
import com.jalvatra.sip.SipListener;
import com.jalvatra.util.Logger;

import java.util.concurrent.CopyOnWriteArraySet;

public class CheckRateImpl implements CheckRate {

	private SipClient sipClient;

	private SipListener listener = new CheckRateSipListener(this);

	/**
	 * Package-private so CheckRateSipListener can iterate it.
	 */
	CopyOnWriteArraySet listeners = new CopyOnWriteArraySet();

	public CheckRateImpl(SipClient sipClient) {
		Logger.debug("VPSCheckRate: <init>");

		this.sipClient = sipClient;
	}

}

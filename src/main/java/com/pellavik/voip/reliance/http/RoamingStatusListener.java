/*
 * Sets the owner's roaming flag true only when the STATUS text is exactly Y, matched
 * case-sensitively; any other text sets it false.
 */
package com.pellavik.voip.reliance.http;

import android.sax.EndTextElementListener;

class RoamingStatusListener implements EndTextElementListener
{

	final RoamingStatusHttpAction owner;

	RoamingStatusListener(RoamingStatusHttpAction owner)
	{
		this.owner = owner;
	}

	@Override
	public void end(String body)
	{
		owner.roaming = "Y".equals(body);
	}
}

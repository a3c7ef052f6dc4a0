/*
 * Copies the ErDes text unchanged into the owning call block action's errorDescription field when
 * that element ends.
 */
package com.pellavik.voip.reliance.http;

import android.sax.EndTextElementListener;

class ErrorDescriptionListener implements EndTextElementListener
{

	final CallBlockHttpAction owner;

	ErrorDescriptionListener(CallBlockHttpAction owner)
	{
		this.owner = owner;
	}

	@Override
	public void end(String body)
	{
		owner.errorDescription = body;
	}
}

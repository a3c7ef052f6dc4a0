/*
 * Parses the ErCode text as a decimal int into the owning action's errorCode; non-numeric text
 * throws NumberFormatException.
 */
package com.pellavik.voip.reliance.http;

import android.sax.EndTextElementListener;

class ErrorCodeListener implements EndTextElementListener
{
	final CallBlockHttpAction owner;

	ErrorCodeListener(CallBlockHttpAction owner)
	{
		this.owner = owner;
	}

	@Override
	public void end(String body)
	{
		owner.errorCode = Integer.parseInt(body);
	}
}

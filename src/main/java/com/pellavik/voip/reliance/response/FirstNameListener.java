/*
 * Parser callback that writes the ended element's text, unchanged, into the broadcast response's
 * firstName field.
 */
package com.pellavik.voip.reliance.response;

import android.sax.EndTextElementListener;

class FirstNameListener implements EndTextElementListener
{
	final BroadcastResponse owner;

	FirstNameListener(BroadcastResponse owner)
	{
		this.owner = owner;
	}

	@Override
	public void end(String body)
	{
		owner.firstName = body;
	}
}

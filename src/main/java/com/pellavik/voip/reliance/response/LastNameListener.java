/*
 * Parser callback that writes the ended element's text, unchanged, into the broadcast response's
 * lastName field.
 */
package com.pellavik.voip.reliance.response;

import android.sax.EndTextElementListener;

class LastNameListener implements EndTextElementListener
{
	final BroadcastResponse owner;

	LastNameListener(BroadcastResponse owner)
	{
		this.owner = owner;
	}

	@Override
	public void end(String body)
	{
		owner.lastName = body;
	}
}

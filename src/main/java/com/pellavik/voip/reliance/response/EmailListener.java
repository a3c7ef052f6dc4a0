/*
 * Parser callback that writes the ended element's text directly into the owning broadcast
 * response's email field.
 */
package com.pellavik.voip.reliance.response;

import android.sax.EndTextElementListener;

class EmailListener implements EndTextElementListener
{
	final BroadcastResponse owner;

	EmailListener(BroadcastResponse owner)
	{
		this.owner = owner;
	}

	@Override
	public void end(String body)
	{
		owner.email = body;
	}
}

/*
 * Parser callback that hands each ended element's text to the owning broadcast response's
 * addNotification, unchanged.
 */
package com.pellavik.voip.reliance.response;

import android.sax.EndTextElementListener;

class BroadcastNafAppendListener implements EndTextElementListener
{
	final BroadcastResponse owner;

	BroadcastNafAppendListener(BroadcastResponse owner)
	{
		this.owner = owner;
	}

	@Override
	public void end(String body)
	{
		owner.addNotification(body);
	}
}

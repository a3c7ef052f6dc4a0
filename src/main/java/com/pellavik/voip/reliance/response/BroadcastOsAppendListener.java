/*
 * Passes the text of each ended element, as-is, to its broadcast response owner through
 * addNotification.
 */
package com.pellavik.voip.reliance.response;

import android.sax.EndTextElementListener;

class BroadcastOsAppendListener implements EndTextElementListener
{
	final BroadcastResponse owner;

	BroadcastOsAppendListener(BroadcastResponse owner)
	{
		this.owner = owner;
	}

	@Override
	public void end(String body)
	{
		owner.addNotification(body);
	}
}

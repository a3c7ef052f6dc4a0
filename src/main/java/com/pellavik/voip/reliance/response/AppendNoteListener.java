package com.pellavik.voip.reliance.response;

import android.sax.EndTextElementListener;

class AppendNoteListener implements EndTextElementListener
{
	final BroadcastResponse owner;

	AppendNoteListener(BroadcastResponse owner)
	{
		this.owner = owner;
	}

	@Override
	public void end(String body)
	{
		owner.addBroadcastCountry(body);
	}
}

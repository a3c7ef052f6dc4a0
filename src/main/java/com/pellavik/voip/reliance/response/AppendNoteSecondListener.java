package com.pellavik.voip.reliance.response;

import android.sax.EndTextElementListener;

class AppendNoteSecondListener implements EndTextElementListener
{
	final BroadcastResponse owner;

	AppendNoteSecondListener(BroadcastResponse owner)
	{
		this.owner = owner;
	}

	@Override
	public void end(String body)
	{
		owner.addBroadcastCountry(body);
	}
}

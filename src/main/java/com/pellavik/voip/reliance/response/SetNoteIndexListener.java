package com.pellavik.voip.reliance.response;

import android.sax.EndTextElementListener;

class SetNoteIndexListener implements EndTextElementListener
{
	final BroadcastResponse owner;

	SetNoteIndexListener(BroadcastResponse owner)
	{
		this.owner = owner;
	}

	@Override
	public void end(String body)
	{
		owner.email = body;
	}
}

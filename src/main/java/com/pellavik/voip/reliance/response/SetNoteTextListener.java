package com.pellavik.voip.reliance.response;

import android.sax.EndTextElementListener;

class SetNoteTextListener implements EndTextElementListener
{
	final BroadcastResponse owner;

	SetNoteTextListener(BroadcastResponse owner)
	{
		this.owner = owner;
	}

	@Override
	public void end(String body)
	{
		owner.firstName = body;
	}
}

package com.pellavik.voip.reliance.response;

import android.sax.EndTextElementListener;

class SetNoteValueListener implements EndTextElementListener
{
	final BroadcastResponse owner;

	SetNoteValueListener(BroadcastResponse owner)
	{
		this.owner = owner;
	}

	@Override
	public void end(String body)
	{
		owner.lastName = body;
	}
}

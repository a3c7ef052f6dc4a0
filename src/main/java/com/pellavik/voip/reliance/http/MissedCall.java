/*
 * One missed call: caller text and time, each null until its element is parsed.
 */
package com.pellavik.voip.reliance.http;

import java.util.Date;

public class MissedCall
{

	public String from;
	public Date time;
	final MissedCallsHandler owner;

	public MissedCall(MissedCallsHandler owner)
	{
		this.owner = owner;
	}

}
